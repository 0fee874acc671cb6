package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * javaBean  --> 律师名片相关
 */

data class InnerLawyerCard(
        @SerializedName("MemberGuid")
        val memberGuid: String,
        @SerializedName("MemberPersonalPic")
        val memberPersonalPic: String,
        @SerializedName("ProfessionalField")
        val professionalField: String,
        @SerializedName("IsRecommended")
        val isRecommended: Int,
        @SerializedName("MemberName")
        val memberName: String,
        @SerializedName("MemberThirdId")
        val memberThirdId: String,
        @SerializedName("MemberSex")
        val memberSex: String,
        @SerializedName("MemberRealName")
        val memberRealName: String,
        @SerializedName("MemberCredit")
        val memberCredit: Int,
        @SerializedName("Star")
        val star: Double,
        @SerializedName("StarMonth")
        val starMonth: Double,
        @SerializedName("ServiceCount")
        val serviceCount: Int,
        @SerializedName("ServiceCountMonth")
        val serviceCountMonth: Int,
        @SerializedName("MindCount")
        val mindCount: Int,
        @SerializedName("MindCountMonth")
        val mindCountMonth: Int,
        @SerializedName("LawyerLevel")
        val lawyerLevel: Int,
        @SerializedName("LawWorkCompanyName")
        val lawWorkCompanyName: String,
        @SerializedName("LawIndustryNumber")
        val lawIndustryNumber: String,
        @SerializedName("MemberProvince")
        val memberProvince: String,
        @SerializedName("MemberCity")
        val memberCity: String)
