package cn.braletor.ott.education.entity;

/** EventBus event: an order finished, close the order screens. */
public class OrderSucceedFinishData {
    /**
     * Defaults to false, so a poster must call setFinish(true) for the event to mean finished.
     */
    private boolean finish;

    public boolean isFinish() { return finish; }
    public void setFinish(boolean finish) { this.finish = finish; }
}
