/*
 * Gson-mapped level data: an LModel with integer Exp and LevUpExp values.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

data class LevelBean(
    @field:SerializedName("lmodel")
    val lModel: LModel,
    @field:SerializedName("Exp")
    val exp: Int,
    @field:SerializedName("LevUpExp")
    val levUpExp: Int
)
