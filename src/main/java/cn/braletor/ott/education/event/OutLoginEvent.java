package cn.braletor.ott.education.event;

/**
 * Posted when the login state changes (login or logout),
 * so screens showing user data refresh.
 */
public class OutLoginEvent {
    private final boolean changed;

    /**
     * The value is set once here and cannot change after posting.
     */
    public OutLoginEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
