/*
 * Gson fills both properties from the JSON keys UserInfo and UserInfo_Attribute rather than from
 * their Kotlin names.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

data class LoginBean(
    @SerializedName("UserInfo")
    val userInfo: UserInfo,
    @SerializedName("UserInfo_Attribute")
    val userInfoAttribute: UserInfoAttribute
)
