package com.ralvodor.android.lvshi.huanxin;

/**
 * 好友申请消息状态（以 ordinal 存入 invite_message.status，勿调整顺序）
 */
public enum InviteMesageStatus {
    /** 对方请求加我为好友 */
    BEINVITEED,
    /** 对方同意了我的好友请求 */
    BEAGREED,
    /** 对方拒绝了我的好友请求 */
    BEREFUSED,
    /** 我同意了对方的请求 */
    AGREED,
    /** 我拒绝了对方的请求 */
    REFUSED,
    /** 我已申请加对方为好友，等待验证 */
    BEAPPLYED
}
