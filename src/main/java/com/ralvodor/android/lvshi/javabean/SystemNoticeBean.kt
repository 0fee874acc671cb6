/*
 * Immutable record of one system notice, holding its title, image, link, placement, level, type,
 * display flag, creation time and creator details.
 */
package com.ralvodor.android.lvshi.javabean

data class SystemNoticeBean(
    /**
     * 系统消息guid
     */
    val NoticeGuid: String,
    /**
     * 系统消息标题
     */
    val NoticeTitle: String,
    /**
     * 系统消息图标
     */
    val NoticeImg: String,
    /**
     * 系统消息位置
     */
    val NoticePosition: String,
    /**
     * 系统消息链接
     */
    val NoticeUrl: String,
    /**
     * 系统消息级别
     */
    val NoticeLevel: String,
    /**
     * 系统消息类型
     */
    val NoticeType: String,
    /**
     * 是否展示
     */
    val NoticeShowTag: String,
    /**
     * 创建时间
     */
    val Createdate: String,
    /**
     * 创建人guid
     */
    val AdminGuid: String,
    /**
     * 创建人姓名
     */
    val AdminName: String,
    /**
     * 是否删除
     */
    val IsDel: Int
)
