/*
 * Represents a chat contact that is also a platform member or lawyer. It extends the Hyphenate
 * SDK's EMContact and adds profile data (identifiers, names, region, contact details, practice
 * information) and service statistics (stars, service and advice counts, credit). One constructor
 * builds a summary with display fields and counters, and the other builds a full profile without
 * counters; everything else is set through accessors. Identity comes from the inherited username,
 * not from any field here. equals and hashCode both use getUsername(), so collections treat two
 * User objects with the same username as one contact.
 */
package com.ralvodor.android.lvshi.bean;

import com.hyphenate.chat.EMContact;

public class User extends EMContact {

    /**
     * The profile fields below are plain references set by constructors or setters; none of them
     * takes part in equals or hashCode.
     */
    private String memberGuid;
    private String memberThirdId;
    private String memberName;
    private String memberRealName;
    private String MemberCode;
    private String memberSex;
    private String memberProvince;
    private String memberCity;
    private String memberArea;
    private String memberMoblie;
    private String MemberEmail;
    private String memberPersonalPic;
    private String memberAge;
    private String LawWorkCompanyName;
    private String LawIndustryNumber;
    private String LawIndustryPic;
    private String ProfessionalField; //专业领域
    private String GoodAt;          //擅长
    private String LawBankNo;       //律所账号

    /**
     * The counters start at 0, Stars at 0.0f and IsRecommended at null, so objects built with the
     * full-profile constructor report these defaults until a setter runs.
     */
    private float Stars = 0.0f;
    private int ServiceCount = 0;             //服务次数
    private String IsRecommended ;            //是否推荐
    private int MemberCredit = 0 ;
    private int ServiceCountMonth = 0 ;       //本月服务次数
    private int MindCount = 0 ;               //参谋次数
    private int MindCountMonth = 0;           //本月参谋次数


    /**
     * Leaves every field at its initializer: strings null, numbers zero.
     */
    public User(){}

    /**
     * Summary constructor: fills the avatar, names, rating, professional field, recommendation
     * value and the five int counters; the region, contact, identity and practice fields stay
     * null.
     */
    public User(String memberPersonalPic, String memberName, float stars, int serviceCount,String
            professionalField, String memberRealName, String isRecommended,int memberCredit,int ServiceCountMonth,int mindCount,int mindcountMonth) {
        this.memberPersonalPic = memberPersonalPic;
        this.memberName = memberName;
        this.Stars = stars;
        this.ServiceCount = serviceCount;
        this.ProfessionalField = professionalField;
        this.memberRealName = memberRealName;
        this.IsRecommended = isRecommended ;
        this.MemberCredit = memberCredit ;
        // The parameter shares the field's name, so the this. prefix is what makes the value reach
        // the field; without it the parameter would be assigned to itself.
        this.ServiceCountMonth = ServiceCountMonth ;
        this.MindCount = mindCount ;
        this.MindCountMonth = mindcountMonth ;
    }
    /**
     * @param memberGuid            服务器会员唯一标识
     * @param memberThirdId         环信第三方的id
     * @param memberName            用户名，真实姓名
     * @param memberRealName        昵称
     * @param member_name           会员代码
     * @param memberSex             性别
     * @param memberProvince        省
     * @param memberCity            市
     * @param memberArea            区
     * @param memberMoblie          手机号码
     * @param MemberEmail           邮箱
     * @param memberPersonalPic     头像
     * @param memberAge             年龄
     * @param LawWorkCompanyName    工作单位
     * @param LawIndustryNumber     执业证，
     * @param LawIndustryPic        工作证件照片
     * @param LawBankNo             律所账号LawBankNo
     * @param ProfessionalField               专业领域
     * @param GoodAt                擅长
     */
    public User(String memberGuid,String memberThirdId,String memberName,String memberRealName,String member_name,String memberSex, String memberProvince,
                String memberCity,String memberArea,String memberMoblie,String MemberEmail,String memberPersonalPic,String memberAge,String LawWorkCompanyName,
                String LawIndustryNumber,String LawIndustryPic,String LawBankNo,String ProfessionalField,String GoodAt) {
        // Full-profile constructor: copies each argument into its field and leaves Stars, the
        // counters and IsRecommended at their defaults.
        this.memberGuid = memberGuid;
        this.memberThirdId = memberThirdId;
        this.memberName = memberName;
        this.memberRealName = memberRealName;
        // The argument named member_name is the one stored in MemberCode, which the javadoc above
        // describes as the member code.
        this.MemberCode = member_name;
        this.memberSex = memberSex;
        this.memberProvince = memberProvince;
        this.memberCity = memberCity;
        this.memberArea = memberArea;
        this.memberMoblie = memberMoblie;
        this.MemberEmail = MemberEmail;
        this.memberPersonalPic = memberPersonalPic;
        this.memberAge = memberAge;
        this.LawWorkCompanyName = LawWorkCompanyName;
        this.LawIndustryNumber = LawIndustryNumber;
        this.LawIndustryPic = LawIndustryPic;
        this.LawBankNo = LawBankNo;
        this.ProfessionalField = ProfessionalField;
        this.GoodAt = GoodAt;
    }

    /**
     * IsRecommended is a String here, while LawyerPersonalProductsBean holds its IsRecommended as
     * an int; the value is stored as given without conversion.
     */
    public String getIsRecommended() {
        return IsRecommended;
    }

    public void setIsRecommended(String isRecommended) {
        IsRecommended = isRecommended;
    }

    public int getMemberCredit() {
        return MemberCredit;
    }

    public void setMemberCredit(int memberCredit) {
        MemberCredit = memberCredit;
    }

    public int getServiceCountMonth() {
        return ServiceCountMonth;
    }

    public void setServiceCountMonth(int serviceCountMonth) {
        ServiceCountMonth = serviceCountMonth;
    }

    public int getMindCount() {
        return MindCount;
    }

    public void setMindCount(int mindCount) {
        MindCount = mindCount;
    }

    public int getMindCountMonth() {
        return MindCountMonth;
    }

    public void setMindCountMonth(int mindCountMonth) {
        MindCountMonth = mindCountMonth;
    }

    public String getLawBankNo() {
        return LawBankNo;
    }

    public void setLawBankNo(String lawBankNo) {
        LawBankNo = lawBankNo;
    }

    /**
     * Returns the float as stored; setStars enforces no range, so a value such as -1.0f is kept.
     */
    public float getStars() {
        return Stars;
    }

    public String getMemberPersonalPic() {
        return memberPersonalPic;
    }

    public void setMemberPersonalPic(String memberPersonalPic) {
        this.memberPersonalPic = memberPersonalPic;
    }

    public int getServiceCount() {
        return ServiceCount;
    }

    public void setServiceCount(int serviceCount) {
        ServiceCount = serviceCount;
    }

    public void setStars(float stars) {
        Stars = stars;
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

    public String getLawIndustryPic() {
        return LawIndustryPic;
    }

    public void setLawIndustryPic(String lawIndustryPic) {
        LawIndustryPic = lawIndustryPic;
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

    public String getMemberThirdId() {
        return memberThirdId;
    }

    public void setMemberThirdId(String memberThirdId) {
        this.memberThirdId = memberThirdId;
    }

    @Override
    public int hashCode() {
        return 17 * getUsername().hashCode();
    }

    @Override
    public boolean equals(Object o){
        // A null argument returns false before any username is read.
        if(o == null){
            return false;
        }
        // Because instanceof accepts subclasses, a User and a subclass instance with the same
        // username compare equal. Profile fields are ignored, so two Users with username "a" but
        // different memberGuid values are equal. This object's getUsername() must be non-null, or
        // the comparison throws.
        if(o instanceof User ){
            return getUsername().equals(((User)o).getUsername());
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints every field of this class in declaration order, with strings quoted and numbers
        // bare, e.g. Stars=4.5. Inherited EMContact state, including the username that defines
        // equality, is not part of the output.
        return "User{" +
                "memberGuid='" + memberGuid + '\'' +
                ", memberThirdId='" + memberThirdId + '\'' +
                ", memberName='" + memberName + '\'' +
                ", memberRealName='" + memberRealName + '\'' +
                ", MemberCode='" + MemberCode + '\'' +
                ", memberSex='" + memberSex + '\'' +
                ", memberProvince='" + memberProvince + '\'' +
                ", memberCity='" + memberCity + '\'' +
                ", memberArea='" + memberArea + '\'' +
                ", memberMoblie='" + memberMoblie + '\'' +
                ", MemberEmail='" + MemberEmail + '\'' +
                ", memberPersonalPic='" + memberPersonalPic + '\'' +
                ", memberAge='" + memberAge + '\'' +
                ", LawWorkCompanyName='" + LawWorkCompanyName + '\'' +
                ", LawIndustryNumber='" + LawIndustryNumber + '\'' +
                ", LawIndustryPic='" + LawIndustryPic + '\'' +
                ", ProfessionalField='" + ProfessionalField + '\'' +
                ", GoodAt='" + GoodAt + '\'' +
                ", LawBankNo='" + LawBankNo + '\'' +
                ", Stars=" + Stars +
                ", ServiceCount=" + ServiceCount +
                ", IsRecommended='" + IsRecommended + '\'' +
                ", MemberCredit=" + MemberCredit +
                ", ServiceCountMonth=" + ServiceCountMonth +
                ", MindCount=" + MindCount +
                ", MindCountMonth=" + MindCountMonth +
                '}';
    }

    public String getMemberGuid() {
        return memberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        this.memberGuid = memberGuid;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberRealName() {
        return memberRealName;
    }

    public void setMemberRealName(String memberRealName) {
        this.memberRealName = memberRealName;
    }

    public String getMemberSex() {
        return memberSex;
    }

    public void setMemberSex(String memberSex) {
        this.memberSex = memberSex;
    }

    public String getMemberProvince() {
        return memberProvince;
    }

    public void setMemberProvince(String memberProvince) {
        this.memberProvince = memberProvince;
    }

    public String getMemberCity() {
        return memberCity;
    }

    public void setMemberCity(String memberCity) {
        this.memberCity = memberCity;
    }

    public String getMemberArea() {
        return memberArea;
    }

    public void setMemberArea(String memberArea) {
        this.memberArea = memberArea;
    }

    public String getMemberMoblie() {
        return memberMoblie;
    }

    public void setMemberMoblie(String memberMoblie) {
        this.memberMoblie = memberMoblie;
    }

    /**
     * A second name for the memberPersonalPic field: getMemberHeadPic and getMemberPersonalPic
     * return the same value. A write through setMemberHeadPic is seen by getMemberPersonalPic, and
     * the reverse.
     */
    public String getMemberHeadPic() {
        return memberPersonalPic;
    }

    public void setMemberHeadPic(String memberHeadPic) {
        this.memberPersonalPic = memberHeadPic;
    }

    public String getMemberAge() {
        return memberAge;
    }

    public void setMemberAge(String memberAge) {
        this.memberAge = memberAge;
    }

    public String getLawWorkCompanyName() {
        return LawWorkCompanyName;
    }

    public void setLawWorkCompanyName(String lawWorkCompanyName) {
        LawWorkCompanyName = lawWorkCompanyName;
    }

    public String getLawIndustryNumber() {
        return LawIndustryNumber;
    }

    public void setLawIndustryNumber(String lawIndustryNumber) {
        LawIndustryNumber = lawIndustryNumber;
    }

}
