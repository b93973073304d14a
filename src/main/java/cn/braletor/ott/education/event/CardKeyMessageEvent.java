package cn.braletor.ott.education.event;

/**
 * Stand-in for the missing CardKeyMessageEvent: posted true when the card-key screen opens and
 * false when it is destroyed.
 */
public class CardKeyMessageEvent {
    private final boolean open;

    public CardKeyMessageEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
