package cn.braletor.ott.education.event;

/**
 * Posted after a card-key exchange. clear empties the
 * card-key input, message "1" shows the success toast, finish closes the selection screens.
 */
public class ClearDataEvent {
    private final boolean clear;
    private final String message;
    private final boolean finish;

    public ClearDataEvent(boolean clear, String message, boolean finish) {
        this.clear = clear;
        // A null message becomes "", so getMessage never returns null and can be compared with "1"
        // directly.
        this.message = message == null ? "" : message;
        this.finish = finish;
    }

    public boolean isClear() {
        return clear;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFinish() {
        return finish;
    }
}
