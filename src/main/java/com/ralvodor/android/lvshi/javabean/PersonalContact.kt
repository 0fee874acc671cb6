/*
 * Holds one chat contact record decoded by Gson from a JSON object, pairing member fields with
 * lawyer fields for the same chat. Dates stay as the strings received and are not parsed here, and
 * numeric values are plain Ints.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

data class PersonalContact(
    @SerializedName("Row") val row: Int,
    @SerializedName("ChatGuid") val chatGuid: String,
    @SerializedName("MemberGuid") val memberGuid: String,
    @SerializedName("MemberName") val memberName: String,
    @SerializedName("MemberNameRemark") val memberNameRemark: String,
    @SerializedName("MemberPic") val memberPic: String,
    @SerializedName("MemberThirdId") val memberThirdId: String,
    @SerializedName("MemberMoblie") val memberMobile: String,
    @SerializedName("MemberPower")  val memberPower : String,
    @SerializedName("MemberShowTag") val memberShowTag : String,
    @SerializedName("Createdate")  val createDate : String,
    @SerializedName("TishiDate") val tishiDate : String,
    @SerializedName("OneKeyFinishDate") val oneKeyFinishDate : String,
    @SerializedName("FinishDate") val finishDate : String,
    @SerializedName("LawyerGuid") val lawyerGuid : String,
    @SerializedName("LawyerName") val lawyerName : String,
    @SerializedName("LawyerNameRemark") val lawyerNameRemark : String,
    @SerializedName("LawyerPic") val lawyerPic : String,
    @SerializedName("LawyerThirdId") val lawyerThirdId : String,
    @SerializedName("LawyerPower") val lawyerPower : String,
    @SerializedName("LawyerShowTag") val lawyerShowTag : String,
    @SerializedName("LeftCount") val leftCount : Int,
    @SerializedName("IsTop") val isTop : Int,
    @SerializedName("LastOrderDate") val lastOrderDate : String,
    @SerializedName("LastPayDate") val lastPayDate : String,
    @SerializedName("IsDel") val isDel : Int,
    @SerializedName("LastMessageDate") val lastMessageDate : String,
    @SerializedName("MemberGuid_ls") val memberGuidLs: String,
    @SerializedName("MemberName_ls") val memberNameLs : String,
    @SerializedName("MemberRealName_ls") val memberRealNameLs : String,
    @SerializedName("MemberThirdId_ls") val memberThirdIdLs : String,
    @SerializedName("MemberPersonalPic_ls") val memberPersonalPicLs: String
)
