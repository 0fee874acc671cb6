/*
 * Holds one chat record read from JSON by Gson. Each @SerializedName annotation ties a property to
 * its JSON key, so a property can be renamed freely, but editing an annotation string changes
 * which key is read.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys fall into groups with the suffixes _kh, _ls1 and _ls. Each group gives a member
 * guid, name, third id and picture, and only the _ls group also carries a real name.
 */
data class ChatInfoBean(
    @SerializedName("ChatGuid")
    val chatGuid: String,
    @SerializedName("MemberNameRemark")
    val memberNameRemark: String,
    @SerializedName("MemberGuid_kh")
    val memberGuidKh: String,
    @SerializedName("MemberName_kh")
    val memberNameKh: String,
    @SerializedName("MemberThirdId_kh")
    val memberThirdIdKh: String,
    @SerializedName("MemberPersonalPic_kh")
    val memberPersonalPicKh: String,
    @SerializedName("MemberGuid_ls1")
    val memberGuidLs1: String,
    @SerializedName("MemberName_ls1")
    val memberNameLs1: String,
    @SerializedName("MemberThirdId_ls1")
    val memberThirdIdLs1: String,
    @SerializedName("LMemberPersonalPic_ls1")
    val lMemberPersonalPicLs1: String,
    @SerializedName("MemberGuid_ls")
    val memberGuidLs: String,
    @SerializedName("MemberName_ls")
    val memberNameLs: String,
    @SerializedName("MemberRealName_ls")
    val memberRealNameLs: String,
    @SerializedName("MemberThirdId_ls")
    val memberThirdIdLs: String,
    @SerializedName("MemberPersonalPic_ls")
    val memberPersonalPicLs: String
)
