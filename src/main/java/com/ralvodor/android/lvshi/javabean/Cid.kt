/*
 * Wraps a single string read from the JSON key cid.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

data class Cid(
    @SerializedName("cid")
    val cid: String
)
