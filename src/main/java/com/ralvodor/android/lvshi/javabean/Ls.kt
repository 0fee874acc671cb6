/*
 * Holds one entry made of a start hour, date, price, bid identifier and rank.
 */
package com.ralvodor.android.lvshi.javabean

data class Ls(
        public val startHour: Int,
        public val Date: String,
        public val price: Int,
        public val BidGuid: String,
        public val Rank: Int
) {
}
