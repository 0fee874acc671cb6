/*
 * Holds one chat record as plain data: a ChatGuid plus two parallel groups of member fields, one
 * suffixed _kh and one suffixed _ls, each with guid, name, third id, picture and type, read and
 * written only through getters and setters. Only the _ls group has a real-name field, and
 * MemberNameRemark belongs to neither group. With no toString override, printing an instance gives
 * only the default class name and hash.
 */
package com.ralvodor.android.lvshi.javabean;

/**
 * Every field is a String and stays null until set; nothing checks that both groups are filled.
 */
public class ChatInfoThirdIdBean {

    private String ChatGuid;
    private String MemberGuid_kh;
    private String MemberName_kh;
    private String MemberThirdId_kh;
    private String MemberPersonalPic_kh;
    private String MemberType_kh;
    private String MemberGuid_ls;
    private String MemberName_ls;
    private String MemberThirdId_ls;
    private String MemberPersonalPic_ls;
    private String MemberType_ls;
    private String MemberRealName_ls;
    private String MemberNameRemark;

    public String getChatGuid() {
        return ChatGuid;
    }

    public void setChatGuid(String ChatGuid) {
        this.ChatGuid = ChatGuid;
    }

    public String getMemberNameRemark() {
        return MemberNameRemark;
    }

    /**
     * The parameter starts lower-case, so the bare MemberNameRemark on the left is the field;
     * renaming the parameter to match the field would turn this into a self-assignment that leaves
     * the field null.
     */
    public void setMemberNameRemark(String memberNameRemark) {
        MemberNameRemark = memberNameRemark;
    }

    public String getMemberGuid_kh() {
        return MemberGuid_kh;
    }

    public void setMemberGuid_kh(String MemberGuid_kh) {
        this.MemberGuid_kh = MemberGuid_kh;
    }

    public String getMemberName_kh() {
        return MemberName_kh;
    }

    public void setMemberName_kh(String MemberName_kh) {
        this.MemberName_kh = MemberName_kh;
    }

    public String getMemberThirdId_kh() {
        return MemberThirdId_kh;
    }

    public void setMemberThirdId_kh(String MemberThirdId_kh) {
        this.MemberThirdId_kh = MemberThirdId_kh;
    }

    public String getMemberPersonalPic_kh() {
        return MemberPersonalPic_kh;
    }

    public void setMemberPersonalPic_kh(String MemberPersonalPic_kh) {
        this.MemberPersonalPic_kh = MemberPersonalPic_kh;
    }

    public String getMemberType_kh() {
        return MemberType_kh;
    }

    public void setMemberType_kh(String MemberType_kh) {
        this.MemberType_kh = MemberType_kh;
    }

    public String getMemberGuid_ls() {
        return MemberGuid_ls;
    }

    public void setMemberGuid_ls(String MemberGuid_ls) {
        this.MemberGuid_ls = MemberGuid_ls;
    }

    public String getMemberName_ls() {
        return MemberName_ls;
    }

    public void setMemberName_ls(String MemberName_ls) {
        this.MemberName_ls = MemberName_ls;
    }

    public String getMemberRealName_ls() {
        return MemberRealName_ls;
    }

    /**
     * Same pattern as setMemberNameRemark: the case difference is what makes the unqualified name
     * refer to the field.
     */
    public void setMemberRealName_ls(String memberRealName_ls) {
        MemberRealName_ls = memberRealName_ls;
    }

    public String getMemberThirdId_ls() {
        return MemberThirdId_ls;
    }

    public void setMemberThirdId_ls(String MemberThirdId_ls) {
        this.MemberThirdId_ls = MemberThirdId_ls;
    }

    public String getMemberPersonalPic_ls() {
        return MemberPersonalPic_ls;
    }

    public void setMemberPersonalPic_ls(String MemberPersonalPic_ls) {
        this.MemberPersonalPic_ls = MemberPersonalPic_ls;
    }

    public String getMemberType_ls() {
        return MemberType_ls;
    }

    public void setMemberType_ls(String MemberType_ls) {
        this.MemberType_ls = MemberType_ls;
    }
}
