/*
 * Holds one app-update record parsed from JSON by Gson, where each @SerializedName maps the
 * server's key to a camelCase property. Most keys are capitalized, but isRelease reads the
 * lowercase "isrelease".
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a key missing from the JSON can leave a non-null
 * String property null at runtime.
 */
data class VersionBean(
    @SerializedName("AppUpdateID")
    val appUpdateID: String,
    @SerializedName("Platform")
    val platform: String,
    @SerializedName("Sort")
    val sort: String,
    @SerializedName("UpdateDate")
    val updateDate: String,
    @SerializedName("Version")
    val version: String,
    @SerializedName("AppVersion")
    val appVersion: String,
    @SerializedName("InnerVersion")
    val innerVersion: Int,
    @SerializedName("SaveAddress")
    val saveAddress: String,
    @SerializedName("Description")
    val description: String,
    @SerializedName("IsForce")
    val isForce: Boolean,
    @SerializedName("JsonHead")
    val jsonHead: String,
    @SerializedName("PayJsonHead")
    val payJsonHead: String,
    @SerializedName("isrelease")
    val isRelease: Int
)
