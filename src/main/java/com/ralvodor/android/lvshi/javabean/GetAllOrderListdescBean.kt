/*
 * Immutable pairing of one Model with its Int replycount.
 */
package com.ralvodor.android.lvshi.javabean

data class GetAllOrderListdescBean(
    val model: Model,
    val replycount: Int
)
