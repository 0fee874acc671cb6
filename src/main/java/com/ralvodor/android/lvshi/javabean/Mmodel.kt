/*
 * Holds one member's account record (profile, contact details, credit and cash balances, and
 * third-party open IDs) as an immutable data class that Gson fills from JSON, each property read
 * from the key named in its @SerializedName annotation.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property names can be changed freely, but each annotation string must match the
 * payload key exactly, including case and underscores; for example, the key "MemberMoblie" is read
 * into memberMobile, and "from_user" is read into fromUser. Most fields are Strings, even dates,
 * sex and power. memberIsForbidden, memberCredit, memberCredit2, memberAge and isDel are Int, and
 * memberCash and memberCash2 are Double. Because it is a data class, equals, hashCode, toString
 * and copy cover every property.
 */
data class Mmodel(

	   // 用户Guid
	   @SerializedName("MemberGuid")
	   val memberGuid: String,

	   @SerializedName("MemberThirdId")
	   val memberThirdId: String,
	   // 用户名
	   @SerializedName("MemberName")
	   val memberName: String,

	   @SerializedName("MemberPassword")
	   val memberPassword: String,

	   @SerializedName("MemberPasswordMd5")
	   val memberPasswordMd5: String,

	   @SerializedName("MemberCode")
	   val memberCode: String,

	   @SerializedName("MemberCodeType")
	   val memberCodeType: String,

	   @SerializedName("MemberRealName")
	   val memberRealName: String,
	   // 用户性别
	   @SerializedName("MemberSex")
	   val memberSex: String,
	   // 所在省
	   @SerializedName("MemberProvince")
	   val memberProvince: String,
	   // 所在城市
	   @SerializedName("MemberCity")
	   val memberCity: String,
	   // 所在地区
	   @SerializedName("MemberArea")
	   val memberArea: String,
	   // 地址
	   @SerializedName("MemberAddress")
	   val memberAddress: String,
	   // 邮政编码
	   @SerializedName("MemberZipCode")
	   val memberZipCode: String,
	   // 手机号码
	   @SerializedName("MemberMoblie")
	   val memberMobile: String,
	   // 联系电话
	   @SerializedName("MemberPhone")
	   val memberPhone: String,
	   // 电子邮箱
	   @SerializedName("MemberEmail")
	   val memberEmail: String,
	   // 注册日期
	   @SerializedName("MemberRegDate")
	   val memberRegDate: String,
	   // 备注
	   @SerializedName("MemberRemark")
	   val memberRemark: String,
	   // 用户权限
	   @SerializedName("MemberPower")
	   val memberPower: String,
	   // 头像
	   @SerializedName("MemberHeadPic")
	   val memberHeadPic: String,

	   // 个人照片
	   @SerializedName("MemberPersonalPic")
	   val memberPersonalPic: String,
	   // 用户注册来源
	   @SerializedName("MemberComeFrom")
	   val memberComeFrom: String,
	   // 禁用用户
	   @SerializedName("MemberIsForbidden")
	   val memberIsForbidden: Int,
	   // 用户绑定Card
	   @SerializedName("MemberCard")
	   val memberCard: String,
	   // 积分
	   @SerializedName("MemberCredit")
	   val memberCredit: Int,

	   @SerializedName("MemberCredit2")
	   val memberCredit2: Int,
	   // 余额
	   @SerializedName("MemberCash")
	   val memberCash: Double,

	   @SerializedName("MemberCash2")
	   val memberCash2: Double,
	   // 用户类型
	   @SerializedName("MemberType")
	   val memberType: String,

	   @SerializedName("ShortNo")
	   val shortNo: String,
	   // 年龄
	   @SerializedName("MemberAge")
	   val memberAge: Int,

	   @SerializedName("from_user")
	   val fromUser: String,
	   // 微信OpenId
	   @SerializedName("OpenId_wx")
	   val openIdWx: String,
	   // 微博OpenId
	   @SerializedName("OpenId_wb")
	   val openIdWb: String,
	   // QQ OpenId
	   @SerializedName("OpenId_qq")
	   val openIdQq: String,
	   // OpenId1
	   @SerializedName("OpenId1")
	   val openId1: String,
	   // OpenId2
	   @SerializedName("OpenId2")
	   val openId2: String,
	   // OpenId3
	   @SerializedName("OpenId3")
	   val openId3: String,
	   // 删除标记
	   @SerializedName("IsDel")
	   val isDel: Int
)
