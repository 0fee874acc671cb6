/*
 * Holds one read-only record of a lawyer's profile: identity card images, bank account fields,
 * ratings, service and comment counts, and deposit amounts.
 */
package com.ralvodor.android.lvshi.javabean

/**
 * As a data class it gets equals, hashCode, toString and copy built from every constructor
 * property. All properties are non-null vals, so changing one value means making a new instance,
 * for example with copy.
 */
data class ChangeBankNoBean(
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
    val MaintenanceStaff: String,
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
    val EditDate: String
)
