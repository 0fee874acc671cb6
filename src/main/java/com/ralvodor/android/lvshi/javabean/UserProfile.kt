/*
 * Immutable value holder for five string fields describing a lawyer; equality compares all five.
 */
package com.ralvodor.android.lvshi.javabean

data class UserProfile (

    val lawyerId:String,
    val lawyerThirdId:String,
    val lawyerAvatarUrl:String,
    val lawyerMobile:String,
    val lawyerName:String
)
