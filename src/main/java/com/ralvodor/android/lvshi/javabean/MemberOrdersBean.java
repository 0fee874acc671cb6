/*
 * Carries one order record as a flat set of values, with a getter and setter for each field and no
 * other logic. Setters store their argument without checks, and getters return it unchanged. A
 * field read before it is set gives null for text and 0 for an int. This class declares no
 * toString, so printing an instance shows Object's class name and hash form rather than the field
 * values.
 */
package com.ralvodor.android.lvshi.javabean;

/**
 * 用户订单
 */
public class MemberOrdersBean {

        /**
         * Field names keep their capitalised and underscore-suffixed spelling, and each accessor
         * repeats that spelling after get or set.
         */
        private String OrderGuid;
        private String MemberGuid;
        private String LawyerGuid;
        /**
         * A String, not an enum. Callers compare it by content with equals, since == compares
         * references.
         */
        private String States;
        private String OrderTitle;
        private String ProductGuid;
        private String CreateDate;
        private String FinishDate;
        private String OrderCustomerId;
        /**
         * Kept as text. Any numeric use is left to callers and must cope with null or non-numeric
         * content.
         */
        private String OrderNeedPay;
        private String QuestionType;
        /**
         * Plain ints with no range checks. Star accepts -1 or 99 as readily as any other value,
         * and all three read 0 when unset.
         */
        private int IsPJ;
        private int Star;
        private int IsCustomized;
        private int IsDel;
        /**
         * The _kh and _ls groups are fields separate from MemberGuid and LawyerGuid. Nothing in
         * this class links or copies between them.
         */
        private String MemberGuid_kh;
        private String MemberName_kh;
        private String MemberThirdId_kh;
        /**
         * Declared as Object, unlike its String counterpart in the _ls group. A caller must check
         * the runtime type before casting, because casting a non-String to String throws
         * ClassCastException.
         */
        private Object MemberPersonalPic_kh;
        private String MemberGuid_ls;
        private String MemberName_ls;
        private String MemberRealName_ls;
        private String MemberThirdId_ls;
        private String MemberPersonalPic_ls;

        /**
         * Returns whatever was last stored, or null if nothing was.
         */
        public String getOrderGuid() {
            return OrderGuid;
        }

        public void setOrderGuid(String value) {
            this.OrderGuid = value;
        }

        public String getMemberGuid() {
            return MemberGuid;
        }

        public void setMemberGuid(String value) {
            this.MemberGuid = value;
        }

        public String getLawyerGuid() {
            return LawyerGuid;
        }

        public void setLawyerGuid(String value) {
            this.LawyerGuid = value;
        }

        public String getStates() {
            return States;
        }

        public void setStates(String value) {
            this.States = value;
        }

        public String getOrderTitle() {
            return OrderTitle;
        }

        public void setOrderTitle(String value) {
            this.OrderTitle = value;
        }

        public String getProductGuid() {
            return ProductGuid;
        }

        public void setProductGuid(String value) {
            this.ProductGuid = value;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String value) {
            this.CreateDate = value;
        }

        public String getFinishDate() {
            return FinishDate;
        }

        public void setFinishDate(String value) {
            this.FinishDate = value;
        }

        public String getOrderCustomerId() {
            return OrderCustomerId;
        }

        public void setOrderCustomerId(String value) {
            this.OrderCustomerId = value;
        }

        public String getOrderNeedPay() {
            return OrderNeedPay;
        }

        public void setOrderNeedPay(String value) {
            this.OrderNeedPay = value;
        }

        public String getQuestionType() {
            return QuestionType;
        }

        public void setQuestionType(String value) {
            this.QuestionType = value;
        }

        public int getIsPJ() {
            return IsPJ;
        }

        public void setIsPJ(int value) {
            this.IsPJ = value;
        }

        public int getStar() {
            return Star;
        }

        public void setStar(int value) {
            this.Star = value;
        }

        public int getIsCustomized() {
            return IsCustomized;
        }

        public void setIsCustomized(int value) {
            this.IsCustomized = value;
        }

        public int getIsDel() {
            return IsDel;
        }

        public void setIsDel(int value) {
            this.IsDel = value;
        }

        public String getMemberGuid_kh() {
            return MemberGuid_kh;
        }

        public void setMemberGuid_kh(String value) {
            this.MemberGuid_kh = value;
        }

        public String getMemberName_kh() {
            return MemberName_kh;
        }

        public void setMemberName_kh(String value) {
            this.MemberName_kh = value;
        }

        public String getMemberThirdId_kh() {
            return MemberThirdId_kh;
        }

        public void setMemberThirdId_kh(String value) {
            this.MemberThirdId_kh = value;
        }

        /**
         * The return type is Object, so the caller decides how to treat the value.
         */
        public Object getMemberPersonalPic_kh() {
            return MemberPersonalPic_kh;
        }

        /**
         * Accepts any object or null, with no type check.
         */
        public void setMemberPersonalPic_kh(Object value) {
            this.MemberPersonalPic_kh = value;
        }

        public String getMemberGuid_ls() {
            return MemberGuid_ls;
        }

        public void setMemberGuid_ls(String value) {
            this.MemberGuid_ls = value;
        }

        public String getMemberName_ls() {
            return MemberName_ls;
        }

        public void setMemberName_ls(String value) {
            this.MemberName_ls = value;
        }

        public String getMemberRealName_ls() {
            return MemberRealName_ls;
        }

        public void setMemberRealName_ls(String value) {
            this.MemberRealName_ls = value;
        }

        public String getMemberThirdId_ls() {
            return MemberThirdId_ls;
        }

        public void setMemberThirdId_ls(String value) {
            this.MemberThirdId_ls = value;
        }

        public String getMemberPersonalPic_ls() {
            return MemberPersonalPic_ls;
        }

        /**
         * The last accessor in this class, and like every other one it stores the value without
         * checking it.
         */
        public void setMemberPersonalPic_ls(String value) {
            this.MemberPersonalPic_ls = value;
        }
}
