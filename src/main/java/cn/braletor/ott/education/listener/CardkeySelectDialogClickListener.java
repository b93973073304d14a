package cn.braletor.ott.education.listener;

/**
 * The confirm button of the card-key
 * exchange dialog.
 */
public interface CardkeySelectDialogClickListener {
    /**
     * The same two codes CardKeySelectContract.Presenter.goActivate takes after the key code.
     */
    void cardKeySelectDialogClick(String commodityCode, String policyCode);
}
