/*
 * Displays the user agreement in a ScrollView and lets the D-pad up and down keys scroll it by a
 * fixed step of the px300 dimension.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.KeyEvent;
import android.widget.ScrollView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;

public class AgreementActivity extends BaseActivity<CommonH5Contract.Presenter> implements CommonH5Contract.View {

    private ScrollView scrollView;

    @Override
    protected void initPresenter() {
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    @Override
    protected void initView() {
        scrollView = findViewById(R.id.scrollView);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN scrolls, so one press moves once rather than on both down and up; a
        // held key repeats ACTION_DOWN and keeps scrolling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // The px300 dimension is converted to pixels and truncated to int.
                scrollView.smoothScrollBy(0, (int) getResources().getDimension(R.dimen.px300));
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Negating the same step scrolls upward by an equal amount.
                scrollView.smoothScrollBy(0, -(int) getResources().getDimension(R.dimen.px300));
            }
        }
        // The event still goes to the superclass, and its result is returned, so normal key
        // handling continues after scrolling.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onError(ApiException e) {
    }
}
