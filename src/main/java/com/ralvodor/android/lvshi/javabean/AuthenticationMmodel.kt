/*
 * Holds one member's account record as an immutable value, covering identity, login, contact and
 * address details, balances and several state fields, with no behavior of its own.
 */
package com.ralvodor.android.lvshi.javabean

/**
 * Every property is a non-nullable val, so Kotlin callers must supply all forty-five values; the
 * Any-typed fields accept a value of any type, and equals, hashCode, copy and componentN follow
 * declaration order.
 */
data class AuthenticationMmodel (
    val MemberGuid: String,
    val MemberThirdId: String,
    val MemberName: String,
    val MemberPassword: String,
    val MemberPasswordMd5: String,
    val MemberCode: String,
    val MemberCodeType: String,
    val MemberRealName: String,
    val MemberSex: String,
    val MemberProvince: String,
    val MemberCity: String,
    val MemberArea: String,
    val MemberAddress: String,
    val MemberZipCode: Any,
    val MemberMoblie: String,
    val MemberPhone: Any,
    val MemberEmail: String,
    val MemberRegDate: String,
    val MemberRemark: Any,
    val MemberPower: String,
    val MemberHeadPic: String,
    val MemberPersonalPic: String,
    val MemberComeFrom: String,
    val MemberIsForbidden: Int,
    val MemberCard: String,
    val MemberCredit: Int,
    val MemberCredit2: Int,
    val MemberCash: Double,
    val MemberCash2: Double,
    val MemberType: String,
    val ShortNo: String,
    val MemberAge: Int,
    val from_user: String,
    val OpenId_wx: String,
    val OpenId_wb: String,
    val OpenId_qq: String,
    val OpenId1: String,
    val OpenId2: String,
    val OpenId3: String,
    val IsDel: Int,
    val MemberState: String,
    val EntState: String,
    val UnMannedState: String,
    val AppointmentState: Int,
    val CaseState: String
)
