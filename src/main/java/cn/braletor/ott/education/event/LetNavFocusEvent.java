package cn.braletor.ott.education.event;

/**
 * Asks the home screen to move focus up to its nav bar.
 */
public class LetNavFocusEvent {
    /**
     * Final and set once in the constructor, so the event cannot change once posted.
     */
    private final boolean focus;

    public LetNavFocusEvent(boolean focus) {
        this.focus = focus;
    }

    public boolean isFocus() {
        return focus;
    }
}
