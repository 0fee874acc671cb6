package com.ralvodor.android.lvshi.javabean

/**
 * 描述：合作详情
 */
data class CooperationDetailBean (
    val CooperationGuid:String,
    val CustomerId:String,
    val RequirementType:String,
    val CooperationType:String,
    val CooperationTitle:String,
    val EventP:String,
    val EventC:String,
    val EventA:String,
    val Address:String,
    val Price:Double,
    val PriceType:String,
    val TransactionPrice:Double,
    val TransactionPriceType:String,
    val GetServiceDate:String,
    val EndDate:String,
    val CustomerGuid:String,
    val ServiceManGuid:String,
    val Description:String,
    val States:String,
    val Remark:String,
    val CreateDate:String,
    val IsDel:Int,
    val CustomerThirdId:String,
    val ServiceManThirdId:String,
    val CustomerPersonalPic:String,
    val CustomerName:String,
    val CustomerCity:String,
    val CustomerCompanyName:String,
    val ServiceManPersonalPic:String,
    val ServiceManName:String,
    val ServiceManCity:String,
    val ServiceManCompanyName:String
)
