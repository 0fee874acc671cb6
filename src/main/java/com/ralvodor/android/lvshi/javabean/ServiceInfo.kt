/*
 * Pairs a lawyer card and order state; @SerializedName fixes their Gson JSON keys.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

data class ServiceInfo(
    @SerializedName("LawyerCard")
    val lawyerCard: InnerLawyerCard,
    @SerializedName("getorderState")
    val getorderState: GetorderState
)
