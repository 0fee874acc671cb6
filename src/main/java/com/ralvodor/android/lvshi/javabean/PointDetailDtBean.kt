/*
 * Holds one entry of a member's point history: identifiers, a signed point amount, reason, remark,
 * creation time and IsDel.
 */
package com.ralvodor.android.lvshi.javabean

data class PointDetailDtBean(
    val Row: Int,
    val PointGuid: String,
    val RelatedGuid: String,
    val PointNumber: String,
    val MemberGuid: String,
    /**  加减积分原因 */
    val AddReason: String,
    /**  积分数
     * +   -
     * */
    val AddPoint: Int,
    val Remark: String,
    /**  创建时间   */
    val CreateDate: String,
    val IsDel: Int,
)
