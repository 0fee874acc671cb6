/*
 * Immutable wrapper around one Int lvdou value, compared by value as a data class.
 */
package com.ralvodor.android.lvshi.javabean

data class GetLvdouBean(val lvdou: Int)
