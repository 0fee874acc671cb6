/*
 * Plain holder for one advert: picture path, link, title and an external flag, each a String set
 * and read through unchecked accessors.
 */
package com.ralvodor.android.lvshi.bean;

/**
 * 广告信息 (advert_msgs 表的一行)
 */
public class AdvertInfo {
    private String nGuid;
    private String newsPicPath;
    private String newsUrl;
    private String newsTitle;
    /**
     * Kept as text rather than a boolean, so readers must compare strings; any value, null
     * included, is accepted.
     */
    private String isExternal;

    public String getNGuid() {
        return nGuid;
    }

    public void setNGuid(String nGuid) {
        this.nGuid = nGuid;
    }

    public String getNewsPicPath() {
        return newsPicPath;
    }

    public void setNewsPicPath(String newsPicPath) {
        this.newsPicPath = newsPicPath;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getIsExternal() {
        return isExternal;
    }

    public void setIsExternal(String isExternal) {
        this.isExternal = isExternal;
    }
}
