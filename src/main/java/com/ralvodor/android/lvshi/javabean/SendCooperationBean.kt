/*
 * Holds one cooperation record as an immutable value; the data class supplies equals, hashCode,
 * copy and toString, and adds no other behaviour.
 */
package com.ralvodor.android.lvshi.javabean

/**
 * Remark is typed Any, so it accepts any non-null value.
 */
data class SendCooperationBean(
    val CooperationGuid: String,
    val CustomerId: String,
    val RequirementType: String,
    val CooperationType: String,
    val CooperationTitle: String,
    val EventP: String,
    val EventC: String,
    val EventA: String,
    val Address: String,
    val Price: Int,
    val PriceType: String,
    val TransactionPrice: Int,
    val TransactionPriceType: String,
    val GetServiceDate: String,
    val EndDate: String,
    val CustomerGuid: String,
    val ServiceManGuid: String,
    val Description: String,
    val States: String,
    val Remark: Any,
    val CreateDate: String,
    val IsDel: Int
)
