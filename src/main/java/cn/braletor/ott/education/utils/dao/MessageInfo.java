package cn.braletor.ott.education.utils.dao;

/** Local message row (type "birth" or "coupon"), stored by DaoManager. */
public class MessageInfo {
    /**
     * Null until the row is stored and read back. deleteMessageInfo then falls back to the type.
     */
    private Long id;
    private String type;
    /**
     * Stored as INTEGER 0 or 1 in IS_READ.
     */
    private boolean isRead;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean getIsRead() { return isRead; }
    public void setIsRead(boolean isRead) { this.isRead = isRead; }
}
