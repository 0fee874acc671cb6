// Stand-in for the old WeChat SDK's BaseResp: WeChat's answer (errCode 0 = success, -1 = error, -2 = cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
