package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * 律师详细信息模型
 */
data class Mamodel(
    @SerializedName("MemberGuid")
    val memberGuid: String,
    @SerializedName("LawyerLevel")
    val lawyerLevel: Int,
    @SerializedName("LawWorkEmail")
    val lawWorkEmail: String,
    @SerializedName("LawWorkCompanyName")
    val lawWorkCompanyName: String,
    @SerializedName("IDCardFront")
    val iDCardFront: String,
    @SerializedName("IDCardFace")
    val iDCardFace: String,
    @SerializedName("LawOfficePlace")
    val lawOfficePlace: String,
    @SerializedName("LawIndustryNumber")
    val lawIndustryNumber: String,
    @SerializedName("LawIsIndustryPaperUpload")
    val lawIsIndustryPaperUpload: Int,
    @SerializedName("LawIndustryPic")
    val lawIndustryPic: String,
    @SerializedName("LawBankNo")
    val lawBankNo: String,
    @SerializedName("LawIBankName")
    val lawIBankName: String,
    @SerializedName("LawIsBankAddress")
    val lawIsBankAddress: String,
    @SerializedName("PickPhone")
    val pickPhone: Int,
    @SerializedName("ProfessionalField")
    val professionalField: String,
    @SerializedName("GoodAt")
    val goodAt: String,
    @SerializedName("Stars")
    val stars: Double,
    @SerializedName("StarsMonth")
    val starsMonth: Double,
    @SerializedName("ServiceCount")
    val serviceCount: Int,
    @SerializedName("ServiceCountMonth")
    val serviceCountMonth: Int,
    @SerializedName("MindCount")
    val mindCount: Int,
    @SerializedName("MindCountMonth")
    val mindCountMonth: Int,
    @SerializedName("IsRecommended")
    val isRecommended: Int,
    @SerializedName("MaintenanceStaff")
    val maintenanceStaff: String,
    @SerializedName("Remark")
    val remark: String,
    @SerializedName("IsDel")
    val isDel: Int,
    @SerializedName("Deposit")
    val deposit: Double,
    @SerializedName("DepositNeedPay")
    val depositNeedPay: Double
)
