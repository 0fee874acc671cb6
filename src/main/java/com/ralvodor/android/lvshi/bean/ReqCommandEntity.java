/*
 * Bundles the target address of one HTTP request with its form parameters as name-value strings;
 * the map is held by reference, not copied.
 */
package com.ralvodor.android.lvshi.bean;

import java.util.Map;

/**
 * 一次 http 请求的命令: 请求地址和表单参数
 */
public class ReqCommandEntity {
    private String reqUrl;
    private Map<String, String> reqParamMap;

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public Map<String, String> getReqParamMap() {
        return reqParamMap;
    }

    public void setReqParamMap(Map<String, String> reqParamMap) {
        this.reqParamMap = reqParamMap;
    }
}
