package cn.braletor.ott.education.event;

/**
 * The unread dots of the My tab (2 both, 1 messages,
 * 0 none, other values hide the coupon dot).
 */
public class MyMessageRedEvent {
    /**
     * Final, so every receiver of one posted event sees the same count.
     */
    private final int count;

    public MyMessageRedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
