/*
 * Holds one page of order records: the page number, a total count and a list of DtBean rows, each
 * a flat record of string and int fields with a getter and setter per field. There is no logic
 * beyond storing values, and nothing checks that the list size matches total or that pageNum is in
 * range. If a field-name-based mapper such as Gson fills these objects, it binds each JSON key to
 * the field of the exact same spelling.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable while DtBean does, so a single DtBean can be
 * passed through Java serialization but the page object as a whole cannot.
 */
public class MyOrdersBean {

    /**
     * Both ints default to 0 when never set, so an unset page and an explicit page 0 look the
     * same.
     */
    private int pageNum;
    private int total;
    /**
     * Stays null until setDt is called, so callers must check for null before iterating. The
     * getter returns this same list reference, so edits made through it change this bean.
     */
    private List<DtBean> dt;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DtBean> getDt() {
        return dt;
    }

    public void setDt(List<DtBean> dt) {
        this.dt = dt;
    }

    /**
     * Implements Serializable without an explicit serialVersionUID, so the JVM derives one from
     * the class shape. Adding, removing or retyping a field changes that value, and previously
     * serialized rows then fail to deserialize.
     */
    public static class DtBean implements Serializable {

        /**
         * Field names start with a capital letter and keep their exact spelling, including
         * MemberMoblie. A mapper that binds by field name needs keys spelled the same way, and
         * renaming a field silently stops it from being filled.
         */
        private String MemberMoblie;
        /**
         * Dates are kept as raw strings with no parsing or format check, so comparing or sorting
         * them depends on whatever text format arrives.
         */
        private String CreateDate;
        private String States;
        private String GetLawyerDate;
        private String LawyerGuid;
        private String OrderGuid;
        private String OrderCustomerId;
        /**
         * Held as a String rather than a number, so code that does arithmetic on it must parse it
         * and handle null, empty or non-numeric text.
         */
        private String OrderNeedPay;
        private String OrderTitle;
        private String MemberGuid;
        private String QuestionType;
        private String ProductGuid;
        private String OrderTag;
        /**
         * IsPJ, Star, IsCustomized and IsDel are ints that default to 0 when absent, so a missing
         * value cannot be told apart from an explicit 0. Star has no range check.
         */
        private int IsPJ;
        private int Star;
        private int IsCustomized;
        private String Layefinish;
        private int IsDel;
        /**
         * The _ls and _kh groups hold parallel Guid, Name, ThirdId and PersonalPic fields for two
         * different members. Only the _ls group also has a RealName field.
         */
        private String MemberGuid_ls;
        private String MemberName_ls;
        private String MemberRealName_ls;
        private String MemberThirdId_ls;
        private String MemberPersonalPic_ls;
        private String MemberGuid_kh;
        private String MemberName_kh;
        private String MemberThirdId_kh;
        private String MemberPersonalPic_kh;
        private String FinishDate;
        private int Row;

        /**
         * Setters like this one assign without this. because the lowercase parameter name differs
         * from the capitalized field. Renaming the parameter to match the field would make it
         * assign to itself and leave the field unchanged.
         */
        public int getRow() {
            return Row;
        }

        public void setRow(int row) {
            Row = row;
        }

        public String getOrderGuid() {
            return OrderGuid;
        }

        public void setOrderGuid(String orderGuid) {
            OrderGuid = orderGuid;
        }

        public String getMemberGuid() {
            return MemberGuid;
        }

        public void setMemberGuid(String memberGuid) {
            MemberGuid = memberGuid;
        }

        public String getLawyerGuid() {
            return LawyerGuid;
        }

        public void setLawyerGuid(String lawyerGuid) {
            LawyerGuid = lawyerGuid;
        }

        public String getLayefinish() {
            return Layefinish;
        }

        public void setLayefinish(String layefinish) {
            Layefinish = layefinish;
        }

        public String getStates() {
            return States;
        }

        public void setStates(String states) {
            States = states;
        }

        public String getOrderTitle() {
            return OrderTitle;
        }

        public void setOrderTitle(String orderTitle) {
            OrderTitle = orderTitle;
        }

        public String getProductGuid() {
            return ProductGuid;
        }

        public void setProductGuid(String productGuid) {
            ProductGuid = productGuid;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        public String getFinishDate() {
            return FinishDate;
        }

        public void setFinishDate(String finishDate) {
            FinishDate = finishDate;
        }

        public String getOrderCustomerId() {
            return OrderCustomerId;
        }

        public void setOrderCustomerId(String orderCustomerId) {
            OrderCustomerId = orderCustomerId;
        }

        public String getOrderNeedPay() {
            return OrderNeedPay;
        }

        public void setOrderNeedPay(String orderNeedPay) {
            OrderNeedPay = orderNeedPay;
        }

        public String getQuestionType() {
            return QuestionType;
        }

        public void setQuestionType(String questionType) {
            QuestionType = questionType;
        }

        public String getGetLawyerDate() {
            return GetLawyerDate;
        }

        public void setGetLawyerDate(String getLawyerDate) {
            GetLawyerDate = getLawyerDate;
        }

        public String getOrderTag() {
            return OrderTag;
        }

        public void setOrderTag(String orderTag) {
            OrderTag = orderTag;
        }

        public int getIsPJ() {
            return IsPJ;
        }

        /**
         * Here the parameter has exactly the field's name, so this. is required. Without it, the
         * value would be assigned back to the parameter.
         */
        public void setIsPJ(int IsPJ) {
            this.IsPJ = IsPJ;
        }

        public int getStar() {
            return Star;
        }

        public void setStar(int Star) {
            this.Star = Star;
        }

        public int getIsCustomized() {
            return IsCustomized;
        }

        public void setIsCustomized(int IsCustomized) {
            this.IsCustomized = IsCustomized;
        }

        public int getIsDel() {
            return IsDel;
        }

        public void setIsDel(int IsDel) {
            this.IsDel = IsDel;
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

        /**
         * The getter and setter repeat the field's spelling MemberMoblie, so any property-based
         * mapping also sees that exact name.
         */
        public String getMemberMoblie() {
            return MemberMoblie;
        }

        public void setMemberMoblie(String MemberMoblie) {
            this.MemberMoblie = MemberMoblie;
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

        public void setMemberRealName_ls(String MemberRealName_ls) {
            this.MemberRealName_ls = MemberRealName_ls;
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


    }
}
