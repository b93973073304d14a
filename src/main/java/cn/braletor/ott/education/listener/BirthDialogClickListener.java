package cn.braletor.ott.education.listener;

/**
 * The two buttons of BirthDialog.
 */
public interface BirthDialogClickListener {
    /**
     * Two abstract methods, so implementations cannot be lambdas.
     */
    void clickCoupon();

    void clickQueryoOrReceiveCoupon();
}
