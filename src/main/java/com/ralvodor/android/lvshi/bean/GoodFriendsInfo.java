/*
 * Holds one lawyer friend row with identity, display names, avatar and type, plus a sort letter
 * and two edit-mode flags; all values are plain fields set and read without checks.
 */
package com.ralvodor.android.lvshi.bean;

/**
 * 律师好友（联系人列表的一行）
 */
public class GoodFriendsInfo {
    private String memberGuid;
    private String memberThirdId;
    private String memberName;
    private String memberRealName;
    private String memberPersonalPic;
    private String memberType;
    private String headerword; //排序用的首字母
    /**
     * Unlike the matching flags in ContactsBean.DtBean, visivity and selected are not transient,
     * so serializers and mappers treat them like the other fields.
     */
    private boolean visivity; //编辑状态：是否显示选择框
    private boolean selected; //是否选中

    public String getMemberGuid() {
        return memberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        this.memberGuid = memberGuid;
    }

    public String getMemberThirdId() {
        return memberThirdId;
    }

    public void setMemberThirdId(String memberThirdId) {
        this.memberThirdId = memberThirdId;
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

    public String getMemberPersonalPic() {
        return memberPersonalPic;
    }

    public void setMemberPersonalPic(String memberPersonalPic) {
        this.memberPersonalPic = memberPersonalPic;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    /**
     * headerword is only stored here; nothing in this class derives it from the names, so whoever
     * sorts by it must set it first.
     */
    public String getHeaderword() {
        return headerword;
    }

    public void setHeaderword(String headerword) {
        this.headerword = headerword;
    }

    public boolean isVisivity() {
        return visivity;
    }

    public void setVisivity(boolean visivity) {
        this.visivity = visivity;
    }

    /**
     * selected does not depend on visivity: hiding the checkbox leaves the selection as it was.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
