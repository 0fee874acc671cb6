/*
 * Holds a response whose property names are the JSON keys themselves, because no annotations
 * rename them.
 */
package com.ralvodor.android.lvshi.javabean

data class ChoiceBidListBean(
    val Today: String,
    val LeftPoint: Int,
    val last: Last,
    val ls: List<Ls>
)
