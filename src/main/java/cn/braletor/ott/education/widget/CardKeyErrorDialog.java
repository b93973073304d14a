package cn.braletor.ott.education.widget;

import android.widget.TextView;

/**
 * An exchange failed with an unlisted error code.
 */
public class CardKeyErrorDialog extends CardKeyBaseDialog {

    @Override
    protected void bindView(TextView tvTitle, TextView tvMsg, TextView btnOk, TextView btnCancel) {
        tvTitle.setText("兑换失败");
        tvMsg.setText("兑换码校验失败，请稍后再试");
        btnOk.setText("我知道了");
    }
}
