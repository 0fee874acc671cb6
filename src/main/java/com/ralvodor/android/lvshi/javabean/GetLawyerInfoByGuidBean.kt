/*
 * Immutable holder of two lists, Dt entries and ChatDt entries; either may be empty.
 */
package com.ralvodor.android.lvshi.javabean

data class GetLawyerInfoByGuidBean(
    val dt: List<Dt>,
    val chat_dt:List<ChatDt>
    )
