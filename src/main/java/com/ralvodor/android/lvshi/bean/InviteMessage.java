/*
 * Represents one friend request: who sent it, to which lawyer, when, why and its status, plus the
 * sender's nickname and avatar for display; every field is a plain accessor pair.
 */
package com.ralvodor.android.lvshi.bean;

import com.ralvodor.android.lvshi.huanxin.InviteMesageStatus;

/**
 * 好友申请消息（invite_message 表的一行）
 */
public class InviteMessage {
    private int id;
    private String memberthirdid; //当前律师的第三方id
    private String from; //对方的第三方id
    /**
     * time is a raw long; its unit and clock are not fixed by this class, so compare values only
     * with others from the same source.
     */
    private long time;
    private String reason;
    /**
     * Status is an InviteMesageStatus enum value and is null until set.
     */
    private InviteMesageStatus status;
    private String nickname;
    private String headpic;
    private String lawyerGuid; //对方的guid，不入库

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMemberthirdid() {
        return memberthirdid;
    }

    public void setMemberthirdid(String memberthirdid) {
        this.memberthirdid = memberthirdid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    /**
     * Returns null until setLawyerGuid is called.
     */
    public String getLawyerGuid() {
        return lawyerGuid;
    }

    public void setLawyerGuid(String lawyerGuid) {
        this.lawyerGuid = lawyerGuid;
    }
}
