/*
 * Gson maps the mmodel and mamodel JSON keys onto two profile parts.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

data class ProfileBean(
    @SerializedName("mmodel")
    val mModel: Mmodel,
    @SerializedName("mamodel")
    val maModel: Mamodel
)
