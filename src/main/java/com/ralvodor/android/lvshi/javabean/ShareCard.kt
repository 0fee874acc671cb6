/*
 * Gson-mapped share card; @SerializedName binds each field to its capitalized JSON key, and only
 * URL is typed String.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

data class ShareCard(
    @SerializedName("Title")
    val title: Any,
    @SerializedName("Description")
    val description: Any,
    @SerializedName("PicURL")
    val picURL: Any,
    @SerializedName("URL")
    val uRL: String
)
