package com.ralvodor.android.lvshi;

/**
 * @Description:描述 活动之间传递key类
 */

public class IntentKey {
//    律师详情获取律师Guid
    public static final String memberGuid = "memberGuid";
}
