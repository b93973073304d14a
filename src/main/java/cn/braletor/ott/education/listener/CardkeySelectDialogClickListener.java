package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing CardkeySelectDialogClickListener: the confirm button of the card-key
 * exchange dialog.
 */
public interface CardkeySelectDialogClickListener {
    void cardKeySelectDialogClick(String commodityCode, String policyCode);
}
