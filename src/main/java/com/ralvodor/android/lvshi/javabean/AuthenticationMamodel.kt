/*
 * Holds one lawyer member's record as an immutable value, with fields named for identity cards,
 * office, bank details, ratings, service and comment counts kept per month and historically, and
 * deposit amounts.
 */
package com.ralvodor.android.lvshi.javabean

/**
 * As a data class, its equality, hashCode, toString and copy cover every constructor property. All
 * properties are read-only, non-nullable and have no defaults, so even MaintenanceStaff, typed
 * Any, cannot hold null.
 */
data class AuthenticationMamodel(
    val MemberGuid: String,
    val LawyerLevel: Int,
    val LawWorkEmail: String,
    val LawWorkCompanyName: String,
    val IDCardFront: String,
    val IDCardFace: String,
    val LawOfficePlace: String,
    val LawIndustryNumber: String,
    val LawIsIndustryPaperUpload: Int,
    val LawIndustryPic: String,
    val LawBankNo: String,
    val LawIBankName: String,
    val LawIsBankAddress: String,
    val PickPhone: Int,
    val ProfessionalField: String,
    val GoodAt: String,
    val Stars: Double,
    val StarsMonth: Double,
    val ServiceCount: Int,
    val ServiceCountMonth: Int,
    val MindCount: Int,
    val MindCountMonth: Int,
    val IsRecommended: Int,
    val MaintenanceStaff: Any,
    val Remark: String,
    val IsDel: Int,
    val Deposit: Double,
    val DepositNeedPay: Double,
    val ServiceCountHistory: Int,
    val MindCountHistory: Int,
    val CommentCount: Int,
    val CommentGoodCount: Int,
    val CommentCountHistory: Int,
    val CommentGoodCountHistory: Int,
    val LawIndustryAge: String,
    val EditDate: String,
    val MemberAuthen: String
)
