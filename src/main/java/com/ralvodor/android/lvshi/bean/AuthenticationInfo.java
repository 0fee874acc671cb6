/*
 * Holds a member's verification profile (identity, address, practice licence, firm, fields of work
 * and bank card) as Strings, and is Serializable so the whole record can go into an Intent or
 * Bundle as one object. Every accessor is a plain get or set with no validation, so empty, null or
 * malformed values pass through unchanged.
 */
package com.ralvodor.android.lvshi.bean;

import java.io.Serializable;

/**
 * 认证资料 (个人信息页传给认证资料审核页)
 */
public class AuthenticationInfo implements Serializable {

    /**
     * Field names start with a capital letter and keep that exact spelling; no serialVersionUID is
     * declared, so Java derives one from the class shape, and adding, removing or retyping a field
     * changes it.
     */
    private String MemberPersonalPic;// 个人头像
    private String MemberRealName;// 真实姓名
    /**
     * MemberCode, IDCardFront and IDCardFace have the same names and String type as the three
     * fields of IDCardInformation.
     */
    private String MemberCode;// 身份证号码
    private String MemberEmail;// 邮箱
    private String MemberProvince;// 省
    private String MemberCity;// 市
    private String MemberArea;// 区
    /**
     * Verification state is held as a String; the set of values it can take is not defined in this
     * class.
     */
    private String MemberPower;// 认证状态
    private String MemberAddress;// 地址
    private String IDCardFront;// 身份证正面
    private String IDCardFace;// 身份证反面
    private String LawIndustryNumber;// 律师执业证号
    private String LawIndustryPic;// 律师执业证图片
    private String LawWorkCompanyName;// 执业律所
    private String ProfessionalField;// 专业领域
    private String GoodAt;// 擅长业务
    private String LawBankNo;// 银行卡号

    public String getMemberPersonalPic() {
        return MemberPersonalPic;
    }

    /**
     * Setters assign straight to the capitalized field; the lower-case parameter differs only in
     * case, so no this qualifier is needed.
     */
    public void setMemberPersonalPic(String memberPersonalPic) {
        MemberPersonalPic = memberPersonalPic;
    }

    public String getMemberRealName() {
        return MemberRealName;
    }

    public void setMemberRealName(String memberRealName) {
        MemberRealName = memberRealName;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public String getMemberEmail() {
        return MemberEmail;
    }

    public void setMemberEmail(String memberEmail) {
        MemberEmail = memberEmail;
    }

    public String getMemberProvince() {
        return MemberProvince;
    }

    public void setMemberProvince(String memberProvince) {
        MemberProvince = memberProvince;
    }

    public String getMemberCity() {
        return MemberCity;
    }

    public void setMemberCity(String memberCity) {
        MemberCity = memberCity;
    }

    public String getMemberArea() {
        return MemberArea;
    }

    public void setMemberArea(String memberArea) {
        MemberArea = memberArea;
    }

    public String getMemberPower() {
        return MemberPower;
    }

    public void setMemberPower(String memberPower) {
        MemberPower = memberPower;
    }

    public String getMemberAddress() {
        return MemberAddress;
    }

    public void setMemberAddress(String memberAddress) {
        MemberAddress = memberAddress;
    }

    public String getIDCardFront() {
        return IDCardFront;
    }

    /**
     * The parameter is iDCardFront with a lower-case i, while the getter and setter keep the
     * capital ID.
     */
    public void setIDCardFront(String iDCardFront) {
        IDCardFront = iDCardFront;
    }

    public String getIDCardFace() {
        return IDCardFace;
    }

    public void setIDCardFace(String iDCardFace) {
        IDCardFace = iDCardFace;
    }

    public String getLawIndustryNumber() {
        return LawIndustryNumber;
    }

    public void setLawIndustryNumber(String lawIndustryNumber) {
        LawIndustryNumber = lawIndustryNumber;
    }

    public String getLawIndustryPic() {
        return LawIndustryPic;
    }

    public void setLawIndustryPic(String lawIndustryPic) {
        LawIndustryPic = lawIndustryPic;
    }

    public String getLawWorkCompanyName() {
        return LawWorkCompanyName;
    }

    public void setLawWorkCompanyName(String lawWorkCompanyName) {
        LawWorkCompanyName = lawWorkCompanyName;
    }

    public String getProfessionalField() {
        return ProfessionalField;
    }

    public void setProfessionalField(String professionalField) {
        ProfessionalField = professionalField;
    }

    public String getGoodAt() {
        return GoodAt;
    }

    public void setGoodAt(String goodAt) {
        GoodAt = goodAt;
    }

    public String getLawBankNo() {
        return LawBankNo;
    }

    public void setLawBankNo(String lawBankNo) {
        LawBankNo = lawBankNo;
    }
}
