/*
 * Immutable record holding startHour, Date, price, BidGuid and Rank, compared by value.
 */
package com.ralvodor.android.lvshi.javabean

data class Last(
    val startHour:Int,
    val Date:String,
    val price:Int,
    val BidGuid:String,
    val Rank:String
)
