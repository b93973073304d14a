/*
 * Holds one message: title, body, image, send time, its own msgCode, and an actionType paired with
 * a code.
 */
package cn.braletor.ott.education.entity;

/** getMyMessages item. */
public class MyMessageData {
    private String title;
    private String content;
    private String imgUrl;
    private String actionType;
    private String sendTime;
    private String msgCode;
    private String code;     // what actionType opens
    private String status;   // "0" unread, "1" read

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImgUrl() { return imgUrl; }
    public String getActionType() { return actionType; }
    public String getSendTime() { return sendTime; }
    public String getMsgCode() { return msgCode; }
    public String getCode() { return code; }
    public String getStatus() { return status; }
    /**
     * status is the only settable field, so a message can be marked read ("1") locally without
     * fetching it again.
     */
    public void setStatus(String status) { this.status = status; }
}
