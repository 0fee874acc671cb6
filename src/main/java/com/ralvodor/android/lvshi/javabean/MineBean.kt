/*
 * Holds a lawyer card and an order state, read from the differently named keys given in the
 * annotations.
 */
package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

data class MineBean(
    @SerializedName("LawyerCard")
    val lawyerCard: LawyerCard,
    @SerializedName("getorderState")
    val orderState: OrderState
)
