/*
 * Generic envelope holding a state code, a payload of type T that may be null, and a des string.
 */
package com.ralvodor.android.lvshi.javabean

data class CommonModel<T>(val state: Int, val data: T?, val des: String)
