package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * 字段属性类 - 实体类
 */
data class AuthenticationFieldBean(@SerializedName("dictName") val dictName: String,
                                   @SerializedName("dictGuid") val dictGuid: String)
