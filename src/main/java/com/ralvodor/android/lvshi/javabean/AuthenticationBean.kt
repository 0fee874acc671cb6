package com.ralvodor.android.lvshi.javabean

/**
 * 用户认证基本信息 - 实体类
 */
data class AuthenticationBean(val mmodel : AuthenticationMmodel,
                              val mamodel : AuthenticationMamodel,
                              val ummodel : Any)
