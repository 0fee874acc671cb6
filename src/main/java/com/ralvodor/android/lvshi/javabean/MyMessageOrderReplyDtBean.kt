/*
 * Carries the same message fields as Model plus a row index and the reply's own identifiers,
 * content, adoption flag and date.
 */
package com.ralvodor.android.lvshi.javabean

data class MyMessageOrderReplyDtBean(
    val Row: Int,
    val OrderGuid: String,
    val MessageTitle: String,
    val MessageTitleGuid: String,
    val MessageContent: String,
    val MemberGuid: String,
    val CreateDate: String,
    val States: String,
    val IsDel: Int,
    val OrderFrom: Any,
    val ReplyGuid: String,
    val ParentGuid: String,
    val ReplyMemberGuid: String,
    val ReplyContent: String,
    val Adopted: Int,
    val ReplyDate: String
)
