/*
 * Holds one message record; its capitalised property names are the exact keys any name-based
 * mapping must match.
 */
package com.ralvodor.android.lvshi.javabean

data class Model(
    val OrderGuid: String,
    val MessageTitle: String,
    val MessageTitleGuid: String,
    val MessageContent: String,
    val MemberGuid: String,
    val CreateDate: String,
    val States: String,
    val IsDel: Int
)
