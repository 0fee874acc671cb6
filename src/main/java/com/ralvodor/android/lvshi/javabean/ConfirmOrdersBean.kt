/*
 * Immutable value holding one cid string; as a data class, equality compares only that field.
 */
package com.ralvodor.android.lvshi.javabean

data class ConfirmOrdersBean(
    val  cid:String
)
