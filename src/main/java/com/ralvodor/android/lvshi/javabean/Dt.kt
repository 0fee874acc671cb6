/*
 * Immutable profile record made entirely of String fields, so picture, sex, location, company,
 * fields and MemberThirdId all stay raw text.
 */
package com.ralvodor.android.lvshi.javabean

data class Dt(
    val MemberPersonalPic: String,//头像
    val MemberName: String,//名字
    val Sex: String,
    val MemberProvince: String,//省
    val MemberCity: String,//市
    val MemberArea: String,//地区
    val LawWorkCompanyName: String,
    val ProfessionalField: String,//专业领域
    val GoodAt: String,//擅长领域
    val MemberThirdId: String
)
