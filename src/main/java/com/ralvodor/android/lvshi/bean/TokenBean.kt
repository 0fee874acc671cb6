/*
 * Holds an access token together with its token type and its expires_in value.
 */
package com.ralvodor.android.lvshi.bean

data class TokenBean(
    val access_token: String,
    val token_type: String,
    val expires_in: Int)
