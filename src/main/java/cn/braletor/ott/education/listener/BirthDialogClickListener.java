package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing BirthDialogClickListener: the two buttons of BirthDialog.
 */
public interface BirthDialogClickListener {
    void clickCoupon();

    void clickQueryoOrReceiveCoupon();
}
