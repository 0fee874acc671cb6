package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 *        started （true-接单中，false-停止接单）
 *        hasPush （是否推送消息，1-接收消息推送，0-不接收消息推送）
 *        getCount 一个月接单数
 */
data class GetorderState(
        @SerializedName("started")
        val started: Boolean,
        @SerializedName("hasPush")
        val hasPush: Int,
        @SerializedName("getCount")
        val getCount: Int)
