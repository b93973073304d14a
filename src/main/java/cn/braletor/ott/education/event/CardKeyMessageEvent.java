package cn.braletor.ott.education.event;

/**
 * Posted true when the card-key screen opens and
 * false when it is destroyed.
 */
public class CardKeyMessageEvent {
    /**
     * Final and set once, so a posted event cannot be flipped later.
     */
    private final boolean open;

    public CardKeyMessageEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
