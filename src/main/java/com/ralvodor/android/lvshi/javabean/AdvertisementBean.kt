/*
 * Holds an advertisement's picture, browser and link URLs, plus its isshow value kept as a String.
 */
package com.ralvodor.android.lvshi.javabean

data class AdvertisementBean(val picUrl: String,
                    val browserUrl: String,
                    val linkUrl: String,
                    val isshow: String)
