package cn.braletor.ott.education.event;

/**
 * An RxBus message, a description and a type (1 = focus moves
 * from the first menu item to the filter button).
 */
public class RxbusEvent {
    private final String desc;
    private final int type;

    /**
     * Both values are stored as given, without checks; desc may be null.
     */
    public RxbusEvent(String desc, int type) {
        this.desc = desc;
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }
}
