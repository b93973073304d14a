package cn.braletor.ott.education.event;

/**
 * True asks the My tab to scroll back to its first row.
 * The field is read directly.
 */
public class RowToToolEvent {
    /**
     * Public and not final: a receiver that writes it changes what later receivers read.
     */
    public boolean isShow;

    public RowToToolEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
