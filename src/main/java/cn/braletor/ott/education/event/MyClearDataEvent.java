package cn.braletor.ott.education.event;

/**
 * True clears the remembered focus of the My tab.
 */
public class MyClearDataEvent {
    /**
     * Final, so a posted event cannot be changed by one receiver before another reads it.
     */
    private final boolean flag;

    public MyClearDataEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
