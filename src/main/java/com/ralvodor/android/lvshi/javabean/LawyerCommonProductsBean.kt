/*
 * Holds one product record tied to a lawyer as an immutable value. As a data class, it derives
 * equals, hashCode, toString, copy and componentN from all 34 constructor properties.
 */
package com.ralvodor.android.lvshi.javabean

/**
 * Every property is non-nullable with no default, so construction needs all 34 values. Prices and
 * time counts are kept as String, so callers must parse them before doing arithmetic. IsShow and
 * IsDel are Int rather than Boolean.
 */
data class LawyerCommonProductsBean(
    val ProductGuid: String,
    val ProductTitle: String,
    val ProductSecondTitle: String,
    val ProductDescripiton: String,
    val ProductRemain: String,
    val ProductContent: String,
    val ProductCreatedate: String,
    val ProductStates: String,
    val CreateUserGuid: String,
    val CreateUserName: String,
    val ProductDefaultPic: String,
    val ProductSEOTitle: String,
    val ProductSEOKeywords: String,
    val ProductSEODescription: String,
    val ProductGiveMostCredit: Int,
    val ProductUseMostCredit: Int,
    val ProductIsAtuoConfirm: Int,
    val ProductFrontMoneyPerCent: Int,
    val ProductTags: String,
    val ProductStartPirce: String,
    val ProductMarketPrice: String,
    val ProductMemberPrice: String,
    val ProductCommonPrice: String,
    val ProductFastPrice: String,
    val ProductType: String,
    val ProductConfig: String,
    val ProductTimeType: String,
    val ProductTimeNumber: String,
    val SeviceTimeType: String,
    val SeviceTimeNumber: String,
    val LawyerGuid: String,
    val Sort: Int,
    val IsShow: Int,
    val IsDel: Int
)
