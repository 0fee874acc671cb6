/*
 * Holds one chat session entry: member identity fields that Gson maps from capitalized JSON keys
 * through @SerializedName, plus local state. That local state is select and edit flags, the last
 * EMMessage from the Hyphenate chat SDK, and an unread count. The five-argument constructor fills
 * only the annotated identity fields. The empty constructor leaves everything at defaults for
 * later setter calls or field-by-field filling.
 */
package com.ralvodor.android.lvshi.javabean;

import com.google.gson.annotations.SerializedName;
import com.hyphenate.chat.EMMessage;

public class SessionData {
    /**
     * The annotation value, not the Java field name, decides which JSON key Gson reads and writes.
     * Renaming the field is therefore harmless, but editing the string changes the key.
     */
    @SerializedName("MemberGuid")
    private String memberGuid;
    @SerializedName("MemberThirdId")
    private String memberThirdId;
    @SerializedName("MemberName")
    private String memberName;
    @SerializedName("MemberPersonalPic")
    private String memberPersonalPic;
    @SerializedName("MemberType")
    private String memberType;
    private String MemberRealName;
    /**
     * select, edit, lastMessage and unreadCount start as false, false, null and 0. Neither
     * constructor sets them.
     */
    private boolean select;
    private boolean edit;
    private EMMessage lastMessage;
    private int unreadCount;

    public SessionData(String memberGuid, String memberThirdId, String memberName, String memberPersonalPic, String memberType) {
        this.memberGuid = memberGuid;
        this.memberThirdId = memberThirdId;
        this.memberName = memberName;
        this.memberPersonalPic = memberPersonalPic;
        this.memberType = memberType;
    }

    public SessionData() {
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so null fields print as null. lastMessage is rendered
        // through its own toString, and MemberRealName is not included.
        return "SessionData{" +
                "memberGuid='" + memberGuid + '\'' +
                ", memberThirdId='" + memberThirdId + '\'' +
                ", memberName='" + memberName + '\'' +
                ", memberPersonalPic='" + memberPersonalPic + '\'' +
                ", memberType='" + memberType + '\'' +
                ", select=" + select +
                ", edit=" + edit +
                ", lastMessage=" + lastMessage +
                ", unreadCount=" + unreadCount +
                '}';
    }

    public String getMemberRealName() {
        return MemberRealName;
    }

    public void setMemberRealName(String memberRealName) {
        MemberRealName = memberRealName;
    }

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public EMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(EMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
