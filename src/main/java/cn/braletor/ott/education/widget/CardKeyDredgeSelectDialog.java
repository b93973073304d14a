/*
 * Holds the commodity passed to setData and the listener passed to setClickLinear, fills the base
 * dialog's title, message and two buttons from them, and on confirm hands the commodity and policy
 * codes back. setData has to come before the views are bound, since bindView only reads these
 * fields.
 */
package cn.braletor.ott.education.widget;

import android.view.View;
import android.widget.TextView;

import cn.braletor.ott.education.listener.CardkeySelectDialogClickListener;

/**
 * Asks to confirm the commodity chosen for a
 * card key; confirm calls back cardKeySelectDialogClick(commodityCode, policyCode).
 */
public class CardKeyDredgeSelectDialog extends CardKeyBaseDialog {
    private CardkeySelectDialogClickListener listener;
    private boolean isVip;
    private String commodityCode, commodityName, policyCode;

    public void setClickLinear(CardkeySelectDialogClickListener listener) {
        this.listener = listener;
    }

    /** @param isVip true: a membership grade (cannot be changed later), false: a course */
    public void setData(boolean isVip, String commodityCode, String commodityName, String policyCode) {
        this.isVip = isVip;
        this.commodityCode = commodityCode;
        this.commodityName = commodityName;
        this.policyCode = policyCode;
    }

    @Override
    protected void bindView(TextView tvTitle, TextView tvMsg, TextView btnOk, TextView btnCancel) {
        // The isVip flag picks the wording. With isVip false and name "X" the message is
        // "确定兑换【X】吗？". With isVip true it is "确定开通【X】吗？" plus a second line saying the choice
        // cannot be changed.
        tvTitle.setText(isVip ? "确认开通" : "确认兑换");
        tvMsg.setText((isVip ? "确定开通【" : "确定兑换【") + commodityName + "】吗？"
                + (isVip ? "\n选择后不可更改" : ""));
        btnOk.setText("确定");
        btnCancel.setText("取消");
        // The other card-key dialogs leave the cancel button untouched, but this one makes it
        // visible.
        btnCancel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onConfirm() {
        // Without a listener, confirming passes nothing on.
        if (listener != null) {
            listener.cardKeySelectDialogClick(commodityCode, policyCode);
        }
    }
}
