/*
 * Wraps one page of reply rows with its page number and total count.
 */
package com.ralvodor.android.lvshi.javabean

data class MyMessageOrderReplyBean(
    val pageNum: Int,
    val total: Int,
    val dt: List<MyMessageOrderReplyDtBean>
)
