/*
 * Holds order status read from JSON by Gson, with keys mapped through SerializedName.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

data class OrderState(
    @SerializedName("started")
    val started: Boolean,
    @SerializedName("hasPush")
    val hasPush: Int,
    @SerializedName("getCount")
    val getCount: Int,
)
