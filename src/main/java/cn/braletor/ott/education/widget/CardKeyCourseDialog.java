package cn.braletor.ott.education.widget;

import android.widget.TextView;

/**
 * The card key was exchanged for a course. Same
 * API and closing event as CardKeyGradleDialog.
 */
public class CardKeyCourseDialog extends CardKeyGradleDialog {

    @Override
    protected void bindView(TextView tvTitle, TextView tvMsg, TextView btnOk, TextView btnCancel) {
        tvTitle.setText("课程兑换成功");
        // name() is empty when no data was set, so the message shows only the empty brackets.
        tvMsg.setText("【" + name() + "】已开通，快去学习吧");
        btnOk.setText("我知道了");
    }
}
