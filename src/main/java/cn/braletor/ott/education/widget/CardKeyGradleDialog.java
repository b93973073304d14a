package cn.braletor.ott.education.widget;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.event.ClearDataEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The card key was exchanged for a membership.
 * Closing it (button or back) posts ClearDataEvent(clear, "1", finish): the card-key input is
 * cleared, "兑换成功" is shown, and with finish the selection screens close.
 */
public class CardKeyGradleDialog extends CardKeyBaseDialog {
    private ActivateData data;
    /**
     * Defaults to true, so closing still ends the selection screens if setData was never called.
     */
    private boolean finish = true;

    /** @param finish whether the selection screens close when the dialog does */
    public void setData(ActivateData data, boolean finish) {
        this.data = data;
        this.finish = finish;
    }

    public void setData(ActivateData data) {
        setData(data, true);
    }

    @Override
    protected void bindView(TextView tvTitle, TextView tvMsg, TextView btnOk, TextView btnCancel) {
        tvTitle.setText("会员开通成功");
        // A missing data or expiry time leaves the date empty rather than printing "null".
        tvMsg.setText(name() + "\n有效期至：" + text(data == null ? null : data.getExpireTime()));
        btnOk.setText("我知道了");
    }

    /** Commodity and policy names, e.g. "VIP会员 月卡". */
    protected String name() {
        // trim drops the joining space when a name is missing, e.g. "VIP会员" + " " + "" becomes
        // "VIP会员".
        return data == null ? "" : (text(data.getCommodityName()) + " " + text(data.getPolicyName())).trim();
    }

    protected static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onConfirm() {
        EventBus.getDefault().post(new ClearDataEvent(true, "1", finish));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back posts the same event as the button, so the input is cleared either way.
        onConfirm();
    }
}
