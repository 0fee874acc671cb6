/*
 * Carries a payer id, an amount and a bank name, all kept as strings.
 */
package com.ralvodor.android.lvshi.javabean

data class LscommonPayBean(
     val PayCustomerId: String,
     val needpaymoney: String,
     val bankname: String
)
