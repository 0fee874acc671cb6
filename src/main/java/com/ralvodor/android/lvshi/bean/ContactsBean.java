/*
 * Maps the phone book response: dt holds one DtBean per contact, filled from the server's
 * capitalized fields, plus three transient flags kept only on the client.
 */
package com.ralvodor.android.lvshi.bean;

import java.util.List;

/**
 * 电话簿联系人（api/v3/PhoneBook/getPhoneBook 的 data）
 */
public class ContactsBean {
    /**
     * Null until set or mapped, so iteration needs a null check.
     */
    private List<DtBean> dt;

    public List<DtBean> getDt() {
        return dt;
    }

    public void setDt(List<DtBean> dt) {
        this.dt = dt;
    }

    /**
     * Static nested, so instances need no enclosing ContactsBean.
     */
    public static class DtBean {
        /**
         * Server fields keep their spelling as they stand, e.g. MemberMoblie, and getters such as
         * getMemberMoblie carry the same spelling.
         */
        private String ChatGuid;
        private String MemberGuid;
        private String MemberName;
        private String MemberName_kh;
        private String MemberNameRemark;
        private String MemberPersonalPic_kh;
        private String MemberThirdId;
        private String MemberMoblie;
        private String MemberPower;
        // 以下为本地状态，不来自接口
        private transient boolean visibility; //编辑状态：是否显示选择框
        /**
         * transient keeps these three out of Java serialization and out of JSON mapping that skips
         * transient fields, as Gson does by default, so such a mapper leaves them at their
         * starting value of false.
         */
        private transient boolean inSerive; //是否为服务中的客户
        private transient boolean selected; //是否选中

        public String getChatGuid() {
            return ChatGuid;
        }

        public void setChatGuid(String chatGuid) {
            ChatGuid = chatGuid;
        }

        public String getMemberGuid() {
            return MemberGuid;
        }

        public void setMemberGuid(String memberGuid) {
            MemberGuid = memberGuid;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String memberName) {
            MemberName = memberName;
        }

        public String getMemberName_kh() {
            return MemberName_kh;
        }

        public void setMemberName_kh(String memberName_kh) {
            MemberName_kh = memberName_kh;
        }

        public String getMemberNameRemark() {
            return MemberNameRemark;
        }

        public void setMemberNameRemark(String memberNameRemark) {
            MemberNameRemark = memberNameRemark;
        }

        public String getMemberPersonalPic_kh() {
            return MemberPersonalPic_kh;
        }

        public void setMemberPersonalPic_kh(String memberPersonalPic_kh) {
            MemberPersonalPic_kh = memberPersonalPic_kh;
        }

        public String getMemberThirdId() {
            return MemberThirdId;
        }

        public void setMemberThirdId(String memberThirdId) {
            MemberThirdId = memberThirdId;
        }

        public String getMemberMoblie() {
            return MemberMoblie;
        }

        public void setMemberMoblie(String memberMoblie) {
            MemberMoblie = memberMoblie;
        }

        public String getMemberPower() {
            return MemberPower;
        }

        public void setMemberPower(String memberPower) {
            MemberPower = memberPower;
        }

        public boolean isVisibility() {
            return visibility;
        }

        public void setVisibility(boolean visibility) {
            this.visibility = visibility;
        }

        public boolean isInSerive() {
            return inSerive;
        }

        public void setInSerive(boolean inSerive) {
            this.inSerive = inSerive;
        }

        /**
         * selected and visibility are independent: setting visibility to false does not clear
         * selected, so a hidden checkbox can still be marked selected.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
