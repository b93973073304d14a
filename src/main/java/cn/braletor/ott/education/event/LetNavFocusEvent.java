package cn.braletor.ott.education.event;

/**
 * Stand-in for the missing LetNavFocusEvent: asks the home screen to move focus up to its nav bar.
 */
public class LetNavFocusEvent {
    private final boolean focus;

    public LetNavFocusEvent(boolean focus) {
        this.focus = focus;
    }

    public boolean isFocus() {
        return focus;
    }
}
