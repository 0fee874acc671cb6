// Stand-in for the Hyphenate IM SDK's EMImageMessageBody: an image message's local file and server urls.
package com.hyphenate.chat;

import java.io.File;

/**
 * The stand-in has no file server: a sent image keeps only its local file, so its remote and
 * thumbnail urls and its secret stay null, as in the SDK before an upload.
 */
public class EMImageMessageBody extends EMMessageBody {
    private final String fileName;
    private final String localUrl;
    private String remoteUrl;
    private String thumbnailUrl;
    private String secret;

    public EMImageMessageBody(File imageFile) {
        this.fileName = imageFile.getName();
        this.localUrl = imageFile.getAbsolutePath();
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public String toString() {
        return "image:" + fileName;
    }
}
