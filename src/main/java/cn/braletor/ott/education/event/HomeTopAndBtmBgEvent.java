package cn.braletor.ott.education.event;

/**
 * Asks the home screen to change its top and bottom
 * background; posted with 2 (focus in the first row) and 3 (from the My tab).
 */
public class HomeTopAndBtmBgEvent {
    /**
     * Final. Any int is accepted, though only 2 and 3 are described.
     */
    private final int type;

    public HomeTopAndBtmBgEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
