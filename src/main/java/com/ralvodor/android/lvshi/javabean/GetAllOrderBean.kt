/*
 * Immutable page of order entries: Int pageNum and total alongside the listdesc items.
 */
package com.ralvodor.android.lvshi.javabean

data class GetAllOrderBean(
    val pageNum: Int,
    val total: Int,
    val listdesc: List<GetAllOrderListdescBean>
)
