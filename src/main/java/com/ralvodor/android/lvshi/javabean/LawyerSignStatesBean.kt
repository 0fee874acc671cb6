/*
 * Plain data holder pairing a numeric ts with a SignDate string.
 */
package com.ralvodor.android.lvshi.javabean

data class LawyerSignStatesBean(
        val ts: Double,
        val SignDate: String
)
