/*
 * Holds one service message as RalvodorServiceDAO stores it; every field maps to one column, with
 * cooeprationid going to the cooperationid column, and the DAO writes unread as its boolean text.
 */
package com.ralvodor.android.lvshi.bean;

/**
 * 律师服务消息 (ralvodor_service_msgs 表的一行, 由极光推送存入)
 */
public class RalvodorService {
    /**
     * message_id is the key RalvodorServiceDAO.updateRalvodorService matches on, so changing it on
     * a loaded object makes an update miss its row.
     */
    private String message_id;
    /**
     * false: 未读, true: 已读
     */
    private boolean unread;
    private String message;
    private String mtype;
    private String position;
    private String type;
    private String fromid;
    private String memberguid;
    private String cooeprationid;
    /**
     * senddate is kept as text; the DAO orders rows by id, not by this value.
     */
    private String senddate;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    /**
     * A value of false is what RalvodorServiceDAO.getUnReadCount counts; setting it to true and
     * updating the row removes the message from that total.
     */
    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getMemberguid() {
        return memberguid;
    }

    public void setMemberguid(String memberguid) {
        this.memberguid = memberguid;
    }

    public String getCooeprationid() {
        return cooeprationid;
    }

    public void setCooeprationid(String cooeprationid) {
        this.cooeprationid = cooeprationid;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }
}
