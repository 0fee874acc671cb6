/*
 * Holds one member record as two nested parts joined under MemberInfoBean: InfoBean with the
 * account and profile values, and AttributeBean with a few extra attributes. None of the three
 * types computes or checks anything. Each setter stores its argument as given and each getter
 * returns the stored value, so callers fill an instance field by field and read it back the same
 * way. The three toString methods nest, so printing the outer object prints both parts in full.
 */
package com.ralvodor.android.lvshi.javabean;

/**
 * 用户信息实体
 */
public class MemberInfoBean {

    /**
     * Starts as null. Until setInfo is called, getInfo returns null and toString prints the word
     * null in its place.
     */
    private InfoBean info;

    /**
     * Filled independently of info, so an instance may carry either part, both or neither. Nothing
     * here requires one part to come with the other.
     */
    private AttributeBean attribute;

    /**
     * String concatenation calls toString on each nested part, giving the nested InfoBean{...} and
     * AttributeBean{...} text. An unset part gives the plain word null, so a missing part does not
     * make this throw.
     */
    @Override
    public String toString() {
        return "MemberInfoBean{" +
                "info=" + info +
                ", attribute=" + attribute +
                '}';
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned
     * InfoBean show up in this object as well.
     */
    public InfoBean getInfo() {
        return info;
    }

    /**
     * Stores the reference as given. Passing null clears the part, and the next getInfo returns
     * null.
     */
    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public AttributeBean getAttribute() {
        return attribute;
    }

    /**
     * Like setInfo, keeps the caller's object by reference, and null is accepted.
     */
    public void setAttribute(AttributeBean attribute) {
        this.attribute = attribute;
    }

    /**
     * Flat holder of member values. String fields start as null, the int fields as 0 and the
     * double fields as 0.0. For the numeric fields, a value that was never set cannot be told
     * apart from a real zero.
     */
    public static class InfoBean {

        /**
         * Field names keep their capitalised form. The toString labels repeat each name by hand,
         * so renaming a field leaves the old label in the printed text unless that label is edited
         * too.
         */
        private String MemberGuid;
        private String MemberThirdId;
        private String MemberName;
        private String MemberPassword;
        private String MemberPasswordMd5;
        private String MemberCode;
        private String MemberCodeType;
        private String MemberRealName;
        private String MemberSex;
        private String MemberProvince;
        private String MemberCity;
        private String MemberArea;
        private String MemberAddress;
        private String MemberZipCode;
        private String MemberMoblie;
        private String MemberPhone;
        private String MemberEmail;
        /**
         * Held as plain text with no date parsing. The stored format is whatever the setter
         * received.
         */
        private String MemberRegDate;
        private String MemberRemark;
        private String MemberPower;
        private String MemberHeadPic;
        private String MemberPersonalPic;
        private String MemberComeFrom;
        /**
         * An int with no range check, so the setter takes any value. A fresh instance reads 0.
         */
        private int    MemberIsForbidden;
        private String MemberCard;
        /**
         * Both credit fields are ints that accept negative values too. Neither is derived from the
         * other.
         */
        private int    MemberCredit;
        private int    MemberCredit2;
        /**
         * Binary floating point holds a decimal such as 0.1 only as the nearest binary fraction.
         * Adding 0.1 and 0.2 this way gives 0.30000000000000004.
         */
        private double MemberCash;
        private double MemberCash2;
        private String MemberType;
        private String ShortNo;
        /**
         * A String rather than a number. Turning it into one is left to callers, and
         * Integer.parseInt would throw on null or non-numeric text.
         */
        private String MemberAge;
        /**
         * The only field in lower case with an underscore. Its getter and setter keep that
         * spelling as getFrom_user and setFrom_user.
         */
        private String from_user;
        private String OpenId_wx;
        private String OpenId_wb;
        private String OpenId_qq;
        private String OpenId1;
        private String OpenId2;
        private String OpenId3;
        /**
         * Defaults to 0 until set, and the setter accepts any int.
         */
        private int    IsDel;

        @Override
        public String toString() {
            // String values are wrapped in single quotes and numbers are not. A null String prints
            // as 'null', which looks the same as the literal text null; for example, an unset
            // MemberName gives MemberName='null'.
            return "InfoBean{" +
                    "MemberGuid='" + MemberGuid + '\'' +
                    ", MemberThirdId='" + MemberThirdId + '\'' +
                    ", MemberName='" + MemberName + '\'' +
                    ", MemberPassword='" + MemberPassword + '\'' +
                    ", MemberPasswordMd5='" + MemberPasswordMd5 + '\'' +
                    ", MemberCode='" + MemberCode + '\'' +
                    ", MemberCodeType='" + MemberCodeType + '\'' +
                    ", MemberRealName='" + MemberRealName + '\'' +
                    ", MemberSex='" + MemberSex + '\'' +
                    ", MemberProvince='" + MemberProvince + '\'' +
                    ", MemberCity='" + MemberCity + '\'' +
                    ", MemberArea='" + MemberArea + '\'' +
                    ", MemberAddress='" + MemberAddress + '\'' +
                    ", MemberZipCode='" + MemberZipCode + '\'' +
                    ", MemberMoblie='" + MemberMoblie + '\'' +
                    ", MemberPhone='" + MemberPhone + '\'' +
                    ", MemberEmail='" + MemberEmail + '\'' +
                    ", MemberRegDate='" + MemberRegDate + '\'' +
                    ", MemberRemark='" + MemberRemark + '\'' +
                    ", MemberPower='" + MemberPower + '\'' +
                    ", MemberHeadPic='" + MemberHeadPic + '\'' +
                    ", MemberPersonalPic='" + MemberPersonalPic + '\'' +
                    ", MemberComeFrom='" + MemberComeFrom + '\'' +
                    ", MemberIsForbidden=" + MemberIsForbidden +
                    ", MemberCard='" + MemberCard + '\'' +
                    ", MemberCredit=" + MemberCredit +
                    ", MemberCredit2=" + MemberCredit2 +
                    ", MemberCash=" + MemberCash +
                    ", MemberCash2=" + MemberCash2 +
                    ", MemberType='" + MemberType + '\'' +
                    ", ShortNo='" + ShortNo + '\'' +
                    ", MemberAge='" + MemberAge + '\'' +
                    ", from_user='" + from_user + '\'' +
                    ", OpenId_wx='" + OpenId_wx + '\'' +
                    ", OpenId_wb='" + OpenId_wb + '\'' +
                    ", OpenId_qq='" + OpenId_qq + '\'' +
                    ", OpenId1='" + OpenId1 + '\'' +
                    ", OpenId2='" + OpenId2 + '\'' +
                    ", OpenId3='" + OpenId3 + '\'' +
                    ", IsDel=" + IsDel +
                    '}';
        }

        /**
         * Every accessor pair below is a plain store-and-return with no validation, trimming or
         * conversion. An empty string or null passes straight through.
         */
        public String getMemberGuid() {
            return MemberGuid;
        }

        public void setMemberGuid(String value) {
            this.MemberGuid = value;
        }

        public String getMemberThirdId() {
            return MemberThirdId;
        }

        public void setMemberThirdId(String value) {
            this.MemberThirdId = value;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String value) {
            this.MemberName = value;
        }

        public String getMemberPassword() {
            return MemberPassword;
        }

        public void setMemberPassword(String value) {
            this.MemberPassword = value;
        }

        public String getMemberPasswordMd5() {
            return MemberPasswordMd5;
        }

        public void setMemberPasswordMd5(String value) {
            this.MemberPasswordMd5 = value;
        }

        public String getMemberCode() {
            return MemberCode;
        }

        public void setMemberCode(String value) {
            this.MemberCode = value;
        }

        public String getMemberCodeType() {
            return MemberCodeType;
        }

        public void setMemberCodeType(String value) {
            this.MemberCodeType = value;
        }

        public String getMemberRealName() {
            return MemberRealName;
        }

        public void setMemberRealName(String value) {
            this.MemberRealName = value;
        }

        public String getMemberSex() {
            return MemberSex;
        }

        public void setMemberSex(String value) {
            this.MemberSex = value;
        }

        public String getMemberProvince() {
            return MemberProvince;
        }

        public void setMemberProvince(String value) {
            this.MemberProvince = value;
        }

        public String getMemberCity() {
            return MemberCity;
        }

        public void setMemberCity(String value) {
            this.MemberCity = value;
        }

        public String getMemberArea() {
            return MemberArea;
        }

        public void setMemberArea(String value) {
            this.MemberArea = value;
        }

        public String getMemberAddress() {
            return MemberAddress;
        }

        public void setMemberAddress(String value) {
            this.MemberAddress = value;
        }

        public String getMemberZipCode() {
            return MemberZipCode;
        }

        public void setMemberZipCode(String value) {
            this.MemberZipCode = value;
        }

        public String getMemberMoblie() {
            return MemberMoblie;
        }

        public void setMemberMoblie(String value) {
            this.MemberMoblie = value;
        }

        public String getMemberPhone() {
            return MemberPhone;
        }

        public void setMemberPhone(String value) {
            this.MemberPhone = value;
        }

        public String getMemberEmail() {
            return MemberEmail;
        }

        public void setMemberEmail(String value) {
            this.MemberEmail = value;
        }

        public String getMemberRegDate() {
            return MemberRegDate;
        }

        public void setMemberRegDate(String value) {
            this.MemberRegDate = value;
        }

        public String getMemberRemark() {
            return MemberRemark;
        }

        public void setMemberRemark(String value) {
            this.MemberRemark = value;
        }

        public String getMemberPower() {
            return MemberPower;
        }

        public void setMemberPower(String value) {
            this.MemberPower = value;
        }

        public String getMemberHeadPic() {
            return MemberHeadPic;
        }

        public void setMemberHeadPic(String value) {
            this.MemberHeadPic = value;
        }

        public String getMemberPersonalPic() {
            return MemberPersonalPic;
        }

        public void setMemberPersonalPic(String value) {
            this.MemberPersonalPic = value;
        }

        public String getMemberComeFrom() {
            return MemberComeFrom;
        }

        public void setMemberComeFrom(String value) {
            this.MemberComeFrom = value;
        }

        /**
         * Returns 0 both when the value was never set and when 0 was stored.
         */
        public int getMemberIsForbidden() {
            return MemberIsForbidden;
        }

        public void setMemberIsForbidden(int value) {
            this.MemberIsForbidden = value;
        }

        public String getMemberCard() {
            return MemberCard;
        }

        public void setMemberCard(String value) {
            this.MemberCard = value;
        }

        public int getMemberCredit() {
            return MemberCredit;
        }

        public void setMemberCredit(int value) {
            this.MemberCredit = value;
        }

        public int getMemberCredit2() {
            return MemberCredit2;
        }

        public void setMemberCredit2(int value) {
            this.MemberCredit2 = value;
        }

        /**
         * Returns 0.0 for an unset field, the same as a stored zero.
         */
        public double getMemberCash() {
            return MemberCash;
        }

        public void setMemberCash(double value) {
            this.MemberCash = value;
        }

        public double getMemberCash2() {
            return MemberCash2;
        }

        public void setMemberCash2(double value) {
            this.MemberCash2 = value;
        }

        public String getMemberType() {
            return MemberType;
        }

        public void setMemberType(String value) {
            this.MemberType = value;
        }

        public String getShortNo() {
            return ShortNo;
        }

        public void setShortNo(String value) {
            this.ShortNo = value;
        }

        public String getMemberAge() {
            return MemberAge;
        }

        public void setMemberAge(String value) {
            this.MemberAge = value;
        }

        /**
         * Hands back the field exactly as stored, null included.
         */
        public String getFrom_user() {
            return from_user;
        }

        /**
         * The parameter shares the field's name, so the this. prefix is what makes the assignment
         * reach the field. Without it, the parameter would be assigned to itself and the field
         * would stay null.
         */
        public void setFrom_user(String from_user) {
            this.from_user = from_user;
        }

        /**
         * The six OpenId fields are independent Strings. Setting one does not touch the others,
         * and nothing here looks one up from another.
         */
        public String getOpenId_wx() {
            return OpenId_wx;
        }

        public void setOpenId_wx(String value) {
            this.OpenId_wx = value;
        }

        public String getOpenId_wb() {
            return OpenId_wb;
        }

        public void setOpenId_wb(String value) {
            this.OpenId_wb = value;
        }

        public String getOpenId_qq() {
            return OpenId_qq;
        }

        public void setOpenId_qq(String value) {
            this.OpenId_qq = value;
        }

        public String getOpenId1() {
            return OpenId1;
        }

        public void setOpenId1(String value) {
            this.OpenId1 = value;
        }

        public String getOpenId2() {
            return OpenId2;
        }

        public void setOpenId2(String value) {
            this.OpenId2 = value;
        }

        public String getOpenId3() {
            return OpenId3;
        }

        public void setOpenId3(String value) {
            this.OpenId3 = value;
        }

        /**
         * Reads 0 on an instance whose IsDel was never set.
         */
        public int getIsDel() {
            return IsDel;
        }

        public void setIsDel(int value) {
            this.IsDel = value;
        }
    }

    /**
     * Carries its own MemberGuid and IsDel, separate from the fields of the same names in
     * InfoBean. Nothing here keeps the two equal, so setting one leaves the other unchanged.
     */
    public static class AttributeBean {

        private String MemberGuid;
        private String Constellation;
        private String Sports;
        private String CharacterTags;
        private String Remark;
        /**
         * Defaults to 0, like the other int fields in this file.
         */
        private int IsDel;

        @Override
        public String toString() {
            // Uses the same quoting as InfoBean.toString, so an unset Remark prints as
            // Remark='null'.
            return "AttributeBean{" +
                    "MemberGuid='" + MemberGuid + '\'' +
                    ", Constellation='" + Constellation + '\'' +
                    ", Sports='" + Sports + '\'' +
                    ", CharacterTags='" + CharacterTags + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", IsDel=" + IsDel +
                    '}';
        }

        public String getMemberGuid() {
            return MemberGuid;
        }

        public void setMemberGuid(String value) {
            this.MemberGuid = value;
        }

        /**
         * Stored and returned as given. No check limits the value to any set of allowed strings.
         */
        public String getConstellation() {
            return Constellation;
        }

        public void setConstellation(String value) {
            this.Constellation = value;
        }

        public String getSports() {
            return Sports;
        }

        public void setSports(String value) {
            this.Sports = value;
        }

        public String getCharacterTags() {
            return CharacterTags;
        }

        /**
         * Held as one String. The class does not split it into separate values.
         */
        public void setCharacterTags(String value) {
            this.CharacterTags = value;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String value) {
            this.Remark = value;
        }

        public int getIsDel() {
            return IsDel;
        }

        /**
         * The last setter. Like the rest, it accepts any int without checking it.
         */
        public void setIsDel(int value) {
            this.IsDel = value;
        }
    }


}
