/*
 * Holds one appeal detail record as plain fields, each reached through a getter and setter pair
 * with no checks, conversion or derived values. Nothing is set on construction, so every String
 * field reads null and Stars and Isdel read 0 until a setter runs. AppealOrderBean in the same
 * package declares the same field names, but with CommentQuick, Impressions and AppealRemark typed
 * Object and AppealResult typed int, so values cannot be moved between the two beans without
 * conversion.
 */
package com.ralvodor.android.lvshi.javabean;

/**
 * 申诉详情
 */
public class AppealDetailBean {

    /**
     * The Guid fields are stored as opaque strings; this class never parses, validates or compares
     * them.
     */
    private String CommentGuid;
    private String ParentGuid;
    private String MemberGuid;
    private String MemberName;
    private String MemberPic;
    private String MemberMoblie;
    private String LawyerGuid;
    private String AdminGuid;
    private String OrderGuid;
    /**
     * Stars is a primitive, so an unset value reads 0 and cannot be told apart from an explicit 0,
     * and the setter enforces no range.
     */
    private int Stars;
    private String CommentQuick;
    private String CommentDes;
    /**
     * CreateDate and AppealDate are kept as text, so any date parsing or formatting is left to the
     * code that reads them.
     */
    private String CreateDate;
    private String Impressions;
    /**
     * AppealResult is a String here, while the order bean stores the same field as an int.
     */
    private String AppealResult;
    private String AppealRemark;
    private String AppealDate;
    /**
     * Isdel is also a primitive int that defaults to 0, and its setter stores any value unchecked.
     */
    private int Isdel;

    public String getCommentGuid() {
        return CommentGuid;
    }

    public void setCommentGuid(String CommentGuid) {
        this.CommentGuid = CommentGuid;
    }

    public String getParentGuid() {
        return ParentGuid;
    }

    public void setParentGuid(String ParentGuid) {
        this.ParentGuid = ParentGuid;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String MemberGuid) {
        this.MemberGuid = MemberGuid;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public String getMemberPic() {
        return MemberPic;
    }

    public void setMemberPic(String MemberPic) {
        this.MemberPic = MemberPic;
    }

    public String getMemberMoblie() {
        return MemberMoblie;
    }

    public void setMemberMoblie(String MemberMoblie) {
        this.MemberMoblie = MemberMoblie;
    }

    public String getLawyerGuid() {
        return LawyerGuid;
    }

    public void setLawyerGuid(String LawyerGuid) {
        this.LawyerGuid = LawyerGuid;
    }

    public String getAdminGuid() {
        return AdminGuid;
    }

    public void setAdminGuid(String AdminGuid) {
        this.AdminGuid = AdminGuid;
    }

    public String getOrderGuid() {
        return OrderGuid;
    }

    public void setOrderGuid(String OrderGuid) {
        this.OrderGuid = OrderGuid;
    }

    public int getStars() {
        return Stars;
    }

    public void setStars(int Stars) {
        this.Stars = Stars;
    }

    public String getCommentQuick() {
        return CommentQuick;
    }

    public void setCommentQuick(String CommentQuick) {
        this.CommentQuick = CommentQuick;
    }

    public String getCommentDes() {
        return CommentDes;
    }

    public void setCommentDes(String CommentDes) {
        this.CommentDes = CommentDes;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getAppealResult() {
        return AppealResult;
    }

    public void setAppealResult(String AppealResult) {
        this.AppealResult = AppealResult;
    }

    public String getAppealRemark() {
        return AppealRemark;
    }

    public void setAppealRemark(String AppealRemark) {
        this.AppealRemark = AppealRemark;
    }

    public String getAppealDate() {
        return AppealDate;
    }

    public void setAppealDate(String AppealDate) {
        this.AppealDate = AppealDate;
    }

    public int getIsdel() {
        return Isdel;
    }

    public void setIsdel(int Isdel) {
        this.Isdel = Isdel;
    }

    public String getImpressions() {
        return Impressions;
    }

    /**
     * The parameter name differs from the field only in the case of its first letter, so the
     * unqualified assignment still writes the field.
     */
    public void setImpressions(String impressions) {
        Impressions = impressions;
    }
}
