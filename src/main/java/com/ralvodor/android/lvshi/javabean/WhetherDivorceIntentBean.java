/*
 * Combines a divorce flag that starts false, a free-text content string and one nested
 * ReadySueDivorceBean. Because the nested class is also Serializable, the whole object can pass
 * through Java serialization together. toString reports all three fields.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;

public class WhetherDivorceIntentBean implements Serializable {
    /**
     * 是否离婚
     */
    private boolean divorce = false;
    /**
     * 离婚意向内容
     */
    private String divorceContent;
    /**
     * Stays null until set, in which case toString prints null for it.
     */
    private ReadySueDivorceBean readySueDivorceBean;

    public boolean isDivorce() {
        return divorce;
    }

    public void setDivorce(boolean divorce) {
        this.divorce = divorce;
    }

    public String getDivorceContent() {
        return divorceContent;
    }

    public void setDivorceContent(String divorceContent) {
        this.divorceContent = divorceContent;
    }

    public ReadySueDivorceBean getReadySueDivorceBean() {
        return readySueDivorceBean;
    }

    public void setReadySueDivorceBean(ReadySueDivorceBean readySueDivorceBean) {
        this.readySueDivorceBean = readySueDivorceBean;
    }

    @Override
    public String toString() {
        // The nested bean prints through Object's default toString because ReadySueDivorceBean
        // does not override it. Its answers therefore do not appear in this text.
        return "WhetherDivorceIntentBean{" +
                "divorce=" + divorce +
                ", divorceContent='" + divorceContent + '\'' +
                ", readySueDivorceBean=" + readySueDivorceBean +
                '}';
    }
}
