/*
 * Holds one comment record as plain data, read and written through getters and setters with no
 * logic. Besides the unsuffixed Member fields it carries a second set suffixed _kh, plus appeal
 * fields, a float star value and guids for the related order, lawyer and admin; nothing here ties
 * these together or checks them. With no toString override, logging an instance shows only the
 * default class name and hash.
 */
package com.ralvodor.android.lvshi.javabean;

public class CommentDetailBean {

    private String CommentGuid;
    private String ParentGuid;
    private String MemberGuid;
    private String MemberName;
    /**
     * Typed Object, as are CommentQuick and AppealRemark, so callers get no compile-time type and
     * should test with instanceof before casting; a cast to the wrong type throws
     * ClassCastException.
     */
    private Object MemberPic;
    /**
     * The field is spelled MemberMoblie, and the accessors follow that spelling as getMemberMoblie
     * and setMemberMoblie.
     */
    private String MemberMoblie;
    private String LawyerGuid;
    private String AdminGuid;
    private String OrderGuid;
    /**
     * A float, so fractional values are kept; no range is enforced here, and 0.0 is both the
     * default and a value a caller could set.
     */
    private float Stars;
    private Object CommentQuick;
    private String CommentDes;
    private String CreateDate;
    /**
     * Int with default 0; what each value means is not defined in this class.
     */
    private int AppealResult;
    private Object AppealRemark;
    private String AppealDate;
    /**
     * Spelled Isdel here, so its accessors are getIsdel and setIsdel rather than the getIsDel used
     * by the other records.
     */
    private int Isdel;
    private String Impressions;
    private String MemberGuid_kh;
    private String MemberName_kh;
    private String MemberThirdId_kh;
    private String MemberPersonalPic_kh;
    private String MemberMoblie_kh;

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

    public Object getMemberPic() {
        return MemberPic;
    }

    public void setMemberPic(Object MemberPic) {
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

    public float getStars() {
        return Stars;
    }

    /**
     * Stores the value as given; negative or very large values pass through unchanged.
     */
    public void setStars(float Stars) {
        this.Stars = Stars;
    }

    public Object getCommentQuick() {
        return CommentQuick;
    }

    public void setCommentQuick(Object CommentQuick) {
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

    public int getAppealResult() {
        return AppealResult;
    }

    public void setAppealResult(int AppealResult) {
        this.AppealResult = AppealResult;
    }

    public Object getAppealRemark() {
        return AppealRemark;
    }

    /**
     * Accepts any object, so the runtime type held can change from one call to the next.
     */
    public void setAppealRemark(Object AppealRemark) {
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

    public void setImpressions(String Impressions) {
        this.Impressions = Impressions;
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

    public String getMemberMoblie_kh() {
        return MemberMoblie_kh;
    }

    /**
     * Last setter; like the others it overwrites the field without any check.
     */
    public void setMemberMoblie_kh(String MemberMoblie_kh) {
        this.MemberMoblie_kh = MemberMoblie_kh;
    }
}
