/*
 * Carries an ID number and the two card image paths back from the ID card screen as one
 * Serializable object, with plain accessors and no validation of the number.
 */
package com.ralvodor.android.lvshi.bean;

import java.io.Serializable;

/**
 * 身份证信息 (修改身份证页回传)
 */
public class IDCardInformation implements Serializable {

    private String MemberCode;// 身份证号码
    private String IDCardFront;// 正面图片路径
    private String IDCardFace;// 反面图片路径

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public String getIDCardFront() {
        return IDCardFront;
    }

    public void setIDCardFront(String iDCardFront) {
        IDCardFront = iDCardFront;
    }

    public String getIDCardFace() {
        return IDCardFace;
    }

    public void setIDCardFace(String iDCardFace) {
        IDCardFace = iDCardFace;
    }
}
