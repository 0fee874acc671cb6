package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * 律师名片
 */
data class LawyerCard(
    @field:SerializedName("MemberGuid")
    val memberGuid: String,//用户ID
    @field:SerializedName("MemberPersonalPic")
    val memberPersonalPic: String,//会员头像
    @field:SerializedName("ProfessionalField")
    val professionalField: String,//专业领域
    @field:SerializedName("IsRecommended")
    val isRecommended: Int,//是否推荐
    @field:SerializedName("MemberName")
    val memberName: String,
    @field:SerializedName("MemberThirdId")
    val memberThirdId: String,
    @field:SerializedName("MemberSex")
    val memberSex: String,//会员性别
    @field:SerializedName("MemberRealName")
    val memberRealName: String,//会员实名
    @field:SerializedName("MemberCredit")
    val memberCredit: Int,//会员信誉
    @field:SerializedName("Star")
    val star: Double,//用户评分
    @field:SerializedName("ServiceCount")
    val serviceCount: Int,//服务被预约
    @field:SerializedName("ServiceCountMonth")
    val serviceCountMonth: Int,//本月服务被预约
    @field:SerializedName("MindCount")
    val mindCount: Int,//咨询数
    @field:SerializedName("MindCountMonth")
    val mindCountMonth: Int,//本月咨询
    @field:SerializedName("LawyerLevel")
    val lawyerLevel: Int,//律师等级
    @field:SerializedName("LawWorkCompanyName")
    val lawWorkCompanyName: String,//律师执业律所
    @field:SerializedName("LawIndustryNumber")
    val lawIndustryNumber: String,//律师证号
    @field:SerializedName("MemberProvince")
    val memberProvince: String,//用户省份
    @field:SerializedName("MemberCity")
    val memberCity: String//用户城市
)
