/*
 * Stores a haveOrNot int and a responsibilityProportion string, and is Serializable; the
 * constructor starts haveOrNot at -1 instead of the int default of 0, so an untouched bean differs
 * from one explicitly set to 0.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;

/**
 * 责任判定 javabean
 */

public class LiabilityIdentificationBean implements Serializable {

    private int haveOrNot;
    private String responsibilityProportion;

    public LiabilityIdentificationBean() {
        haveOrNot = -1;
    }

    public int getHaveOrNot() {
        return haveOrNot;
    }

    public void setHaveOrNot(int haveOrNot) {
        this.haveOrNot = haveOrNot;
    }

    public String getResponsibilityProportion() {
        return responsibilityProportion;
    }

    public void setResponsibilityProportion(String responsibilityProportion) {
        this.responsibilityProportion = responsibilityProportion;
    }
}
