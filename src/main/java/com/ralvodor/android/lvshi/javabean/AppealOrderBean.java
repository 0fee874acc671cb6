/*
 * Carries one appeal order record as private fields exposed through unchecked getter and setter
 * pairs, with no logic beyond storing and returning values. Its field names match
 * AppealDetailBean, but AppealResult is an int here and CommentQuick, Impressions and AppealRemark
 * are typed Object, so callers reading those three must cast or check the runtime type. Until a
 * setter runs, the reference fields hold null and the three int fields hold 0.
 */
package com.ralvodor.android.lvshi.javabean;

public class AppealOrderBean {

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
     * Stars keeps the primitive int type it has in the detail bean and defaults to 0.
     */
    private int Stars;
    /**
     * Typed Object, this field accepts any value including null, and getCommentQuick returns it
     * exactly as stored.
     */
    private Object CommentQuick;
    private String CommentDes;
    private String CreateDate;
    private Object Impressions;
    /**
     * As an int, AppealResult reads 0 when never set, so an unset result looks the same as an
     * explicit 0.
     */
    private int AppealResult;
    /**
     * The setter stores the given reference directly, so the bean holds whatever object it was
     * handed.
     */
    private Object AppealRemark;
    private String AppealDate;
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

    public Object getImpressions() {
        return Impressions;
    }

    /**
     * The assignment works without this because the parameter's lowercase first letter keeps it
     * distinct from the field.
     */
    public void setImpressions(Object impressions) {
        Impressions = impressions;
    }
}
