/*
 * Pairs a name with a selected flag for one list item; the flag is false until
 * setSelectStaus(true) is called, and the bean is Serializable.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;

public class CommonListSelectBean implements Serializable {
    private String selectName; //名称
    private boolean selectStaus; //选中状态

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public boolean isSelectStaus() {
        return selectStaus;
    }

    public void setSelectStaus(boolean selectStaus) {
        this.selectStaus = selectStaus;
    }
}
