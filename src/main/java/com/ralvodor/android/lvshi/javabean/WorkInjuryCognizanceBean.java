/*
 * Holds one selection: haveOrNot and itemIndex start at -1, so a fresh bean differs from one
 * explicitly set to 0, and selectName starts null. No setter checks the range of either int.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;

public class WorkInjuryCognizanceBean implements Serializable {
    private int haveOrNot = -1;
    private String selectName;
    private int itemIndex = -1;

    public int getHaveOrNot() {
        return haveOrNot;
    }

    public void setHaveOrNot(int haveOrNot) {
        this.haveOrNot = haveOrNot;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }
}
