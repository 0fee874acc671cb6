package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/***
 * 律师等级
 */
data class LModel(
    @SerializedName("LawyerLevel")
    val lawyerLevel: Int,
    @SerializedName("LevelName")
    val levelName: String,
    @SerializedName("Badge")
    val badge:String,
    @SerializedName("ExpStart")
    val expStart:   Int,
    @SerializedName("ExpEnd")
    val expEnd: Int,
    @SerializedName("GetOrderLimit")
    val getOrderLimit: Int,
    @SerializedName("SubsidyLimit")
    val subsidyLimit: Int,
    @SerializedName("Right1")
    val right1:     Int,
    @SerializedName("Right2")
    val right2:     Int,
    @SerializedName("Right3")
    val right3:     Int,
    @SerializedName("Right4")
    val right4:     Int,
    @SerializedName("Right5")
    val right5:     Int,
    @SerializedName("Right6")
    val right6:     Int,
    @SerializedName("Right7")
    val right7:     Int,
    @SerializedName("Right8")
    val right8:     Int,
    @SerializedName("CreateDate")
    val createDate:     String,
    @SerializedName("IsDel")
    val isDel:  Int
)
