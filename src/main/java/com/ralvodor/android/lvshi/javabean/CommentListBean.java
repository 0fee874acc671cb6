/*
 * Holds one page of comment data: three tallies (good, common, bad), a page number, a total, and a
 * list of DtBean rows, each row carrying a comment with two sets of member fields and a set of
 * order fields. Every field is written only through its setter and read back unchanged through its
 * getter; no method checks, derives or links values. DtBean implements Serializable but the outer
 * class does not, so Java serialization works for single rows but throws NotSerializableException
 * for a whole CommentListBean.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;
import java.util.List;

public class CommentListBean {
    /**
     * The good, common and bad tallies are ints that read 0 until set, so an unset page cannot be
     * told apart from one with no entries in that group.
     */
    private int good;
    private int common;
    private int bad;
    /**
     * pageNum and total are kept exactly as given; nothing here checks that total matches the size
     * of dt or that pageNum is positive.
     */
    private int pageNum;
    private int total;
    /**
     * Stays null until setDt is called, so callers must handle a null list as well as an empty
     * one.
     */
    private List<DtBean> dt;

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getCommon() {
        return common;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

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

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through it changes
     * this bean.
     */
    public List<DtBean> getDt() {
        return dt;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through getDt.
     */
    public void setDt(List<DtBean> dt) {
        this.dt = dt;
    }

    /**
     * One comment row, Serializable on its own. Only Row and Stars are numeric; every other field,
     * including dates, states and amounts, is kept as a String with no parsing here, so callers
     * get the raw text.
     */
    public static class DtBean implements Serializable {
        private int Row;
        /**
         * CommentGuid and ParentGuid are independent Strings; nothing in this class connects one
         * row to another through them.
         */
        private String CommentGuid;
        private String ParentGuid;
        private String MemberMoblie;
        /**
         * Stars is a float, so a fractional value such as 4.5 is kept as is, and it reads 0.0 when
         * never set.
         */
        private float Stars;
        private String CommentDes;
        /**
         * CreateDate is raw text in whatever format was passed to setCreateDate, and it is a
         * separate field from OCreateDate further down.
         */
        private String CreateDate;
        /**
         * The _kh group holds a guid, name, third id, picture and mobile; the _ls group below has
         * the same kinds of fields plus MemberRealName_ls, but no mobile.
         */
        private String MemberGuid_kh;
        private String MemberName_kh;
        private String MemberThirdId_kh;
        private String MemberPersonalPic_kh;
        private String MemberMoblie_kh;
        private String MemberGuid_ls;
        private String MemberName_ls;
        private String MemberRealName_ls;
        private String MemberThirdId_ls;
        private String MemberPersonalPic_ls;
        /**
         * All fields from OrderTitle down are Strings, so OrderNeedPay, States and the two
         * O-prefixed fields hold text that callers must parse or compare themselves.
         */
        private String OrderTitle;
        private String ProductGuid;
        /**
         * IsPJ is a String rather than a boolean, so callers compare its text instead of testing
         * it as a flag.
         */
        private String IsPJ;
        private String OrderGuid;
        private String States;
        private String OrderNeedPay;
        private String QuestionType;
        private String Layefinish;
        private String OrderCustomerId;
        private String OCreateDate;
        private String OOrderTag;

        public int getRow() {
            return Row;
        }

        public void setRow(int Row) {
            this.Row = Row;
        }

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

        public String getMemberMoblie() {
            return MemberMoblie;
        }

        public void setMemberMoblie(String MemberMoblie) {
            this.MemberMoblie = MemberMoblie;
        }

        /**
         * Returns the float exactly as set; no rounding and no range check against a star scale is
         * applied.
         */
        public float getStars() {
            return Stars;
        }

        public void setStars(float Stars) {
            this.Stars = Stars;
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

        public void setMemberMoblie_kh(String MemberMoblie_kh) {
            this.MemberMoblie_kh = MemberMoblie_kh;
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

        public String getOrderTitle() {
            return OrderTitle;
        }

        public void setOrderTitle(String OrderTitle) {
            this.OrderTitle = OrderTitle;
        }

        public String getProductGuid() {
            return ProductGuid;
        }

        public void setProductGuid(String ProductGuid) {
            this.ProductGuid = ProductGuid;
        }

        public String getIsPJ() {
            return IsPJ;
        }

        public void setIsPJ(String IsPJ) {
            this.IsPJ = IsPJ;
        }

        public String getOrderGuid() {
            return OrderGuid;
        }

        public void setOrderGuid(String OrderGuid) {
            this.OrderGuid = OrderGuid;
        }

        public String getStates() {
            return States;
        }

        public void setStates(String States) {
            this.States = States;
        }

        public String getOrderNeedPay() {
            return OrderNeedPay;
        }

        public void setOrderNeedPay(String OrderNeedPay) {
            this.OrderNeedPay = OrderNeedPay;
        }

        public String getQuestionType() {
            return QuestionType;
        }

        public void setQuestionType(String QuestionType) {
            this.QuestionType = QuestionType;
        }

        public String getLayefinish() {
            return Layefinish;
        }

        public void setLayefinish(String Layefinish) {
            this.Layefinish = Layefinish;
        }

        public String getOrderCustomerId() {
            return OrderCustomerId;
        }

        public void setOrderCustomerId(String OrderCustomerId) {
            this.OrderCustomerId = OrderCustomerId;
        }

        public String getOCreateDate() {
            return OCreateDate;
        }

        public void setOCreateDate(String OCreateDate) {
            this.OCreateDate = OCreateDate;
        }

        public String getOOrderTag() {
            return OOrderTag;
        }

        public void setOOrderTag(String OOrderTag) {
            this.OOrderTag = OOrderTag;
        }
    }
}
