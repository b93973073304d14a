package cn.braletor.ott.education.entity;

/** getMyMessages item. */
public class MyMessageData {
    private String title;
    private String content;
    private String imgUrl;
    private String actionType;
    private String sendTime;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImgUrl() { return imgUrl; }
    public String getActionType() { return actionType; }
    public String getSendTime() { return sendTime; }
}
