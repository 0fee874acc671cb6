/*
 * Stores two labor arbitration answers; both fields are non-transient, so Java serialization
 * carries them with the object.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;

/**
 * 劳动仲裁
 */
public class ApplyingLaborArbitrationBean implements Serializable{
    /**
     * 是否有明确用人单位，默认-1
     */
    private int haveOrNot=-1;
    /**
     * 用人单位地址
     */
    private String employerAddress;

    public int getHaveOrNot() {
        return haveOrNot;
    }

    /**
     * Any int is accepted unchecked, so storing -1 again returns the field to its default state.
     */
    public void setHaveOrNot(int haveOrNot) {
        this.haveOrNot = haveOrNot;
    }

    public String getEmployerAddress() {
        return employerAddress;
    }

    public void setEmployerAddress(String employerAddress) {
        this.employerAddress = employerAddress;
    }
}
