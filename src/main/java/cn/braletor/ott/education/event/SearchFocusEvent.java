package cn.braletor.ott.education.event;

/**
 * A search-keyboard key got focus; position is the key,
 * type is 0 for the keyboard.
 */
public class SearchFocusEvent {
    private final int position;
    private final int type;

    /**
     * Stored unchecked; test type (0 = keyboard) before treating position as a key.
     */
    public SearchFocusEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
