package cn.braletor.ott.education.event;

/**
 * An app-wide notice; type 2 means the network changed
 * (AppConstant.isNetConnect holds the new state).
 */
public class GlobalEvent {
    /**
     * Only the type travels with the event; the network state itself is read from
     * AppConstant.isNetConnect.
     */
    private final int eventType;

    public GlobalEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
