/*
 * Carries one chat image's local path, remote address and secret, Serializable so it fits in an
 * Intent or Bundle; secret has only a setter, so nothing here reads it back.
 */
package com.ralvodor.android.lvshi.bean;

import java.io.Serializable;

/**
 * 聊天中的一张图片（查看大图用）：本地路径、远程地址和下载密钥
 */
public class BigImage implements Serializable {
    private String secret;
    private String localurl;
    private String remoteurl;

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getLocalurl() {
        return localurl;
    }

    public void setLocalurl(String localurl) {
        this.localurl = localurl;
    }

    public String getRemoteurl() {
        return remoteurl;
    }

    public void setRemoteurl(String remoteurl) {
        this.remoteurl = remoteurl;
    }
}
