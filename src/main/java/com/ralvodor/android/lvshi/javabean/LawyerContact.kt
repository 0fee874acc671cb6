package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * 律师联系人数据模型
 */
data class LawyerContact(
        @SerializedName("MemberGuid") val memberGuid: String,
        @SerializedName("MemberThirdId") val memberThirdId: String,
        @SerializedName("MemberName") val memberName: String,
        @SerializedName("MemberPassword") val memberPassword: String,
        @SerializedName("MemberPasswordMd5") val memberPasswordMd5: String,
        @SerializedName("MemberCode") val memberCode: String,
        @SerializedName("MemberCodeType") val memberCodeType: String,
        @SerializedName("MemberRealName") val memberRealName: String,
        @SerializedName("MemberSex") val memberSex: String,
        @SerializedName("MemberProvince") val memberProvince: String,
        @SerializedName("MemberCity") val memberCity: String,
        @SerializedName("MemberArea") val memberArea: String,
        @SerializedName("MemberAddress") val memberAddress: String,
        @SerializedName("MemberZipCode") val memberZipCode: String,
        @SerializedName("MemberMoblie") val memberMobile: String,
        @SerializedName("MemberPhone") val memberPhone: String,
        @SerializedName("MemberEmail") val memberEmail: String,
        @SerializedName("MemberRegDate") val memberRegDate: String,
        @SerializedName("MemberRemark") val memberRemark: String,
        @SerializedName("MemberPower") val memberPower: String,
        @SerializedName("MemberHeadPic") val memberHeadPic: String,
        @SerializedName("MemberPersonalPic") val memberPersonalPic: String,
        @SerializedName("MemberComeFrom") val memberComeFrom: String,
        @SerializedName("MemberIsForbidden") val memberIsForbidden: Int,
        @SerializedName("MemberCard") val memberCard: String,
        @SerializedName("MemberCredit") val memberCredit: Int,
        @SerializedName("MemberCredit2") val memberCredit2: Int,
        @SerializedName("MemberCash") val memberCash: Double,
        @SerializedName("MemberCash2") val memberCash2: Double,
        @SerializedName("MemberType") val memberType: String,
        @SerializedName("ShortNo") val shortNo: String,
        @SerializedName("MemberAge") val memberAge: Int,
        @SerializedName("from_user") val fromUser: String,
        @SerializedName("OpenId_wx") val openIdWx: String,
        @SerializedName("OpenId_wb") val openIdWb: String,
        @SerializedName("OpenId_qq") val openIdQq: String,
        @SerializedName("OpenId1") val openId1: String,
        @SerializedName("OpenId2") val openId2: String,
        @SerializedName("OpenId3") val openId3: String,
        @SerializedName("IsDel") val isDel: Int
)
