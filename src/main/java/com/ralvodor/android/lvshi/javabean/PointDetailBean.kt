/*
 * One page of point records, with its page number and total.
 */
package com.ralvodor.android.lvshi.javabean

data class PointDetailBean(
    val pageNum: Int,
    val total: Int,
    val dt: List<PointDetailDtBean>,

    )
