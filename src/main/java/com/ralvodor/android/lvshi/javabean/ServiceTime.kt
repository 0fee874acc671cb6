package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * @description  服务时间
 */
data class ServiceTime(
    @SerializedName("RestTime")
    val restTime: String,
    @SerializedName("FinishDate")
    val finishDate: String,
    @SerializedName("IsShowButton")
    val IsShowButton: String,
    @SerializedName("IsOnlySH")
    val isOnlySH: Int
)
