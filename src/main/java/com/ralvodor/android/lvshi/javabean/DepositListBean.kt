/*
 * Immutable holder of two Double amounts, DepositNeedPay and Deposit, plus a list of Dl records.
 */
package com.ralvodor.android.lvshi.javabean

data class DepositListBean(
    val DepositNeedPay: Double,
    val Deposit:Double,
    val Dls: List<Dl> // 保证金操作记录
)
