package com.ralvodor.android.lvshi.javabean

/**
 * 问题详情 - 实体类
 */
data class ChatDt(val ChatGuid: String,
                  val remark: String)
