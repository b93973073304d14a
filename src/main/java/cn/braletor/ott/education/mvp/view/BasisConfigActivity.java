/*
 * Lets the user choose the player decoding mode from three rows, stored as codes 1, 2 and 3
 * (default, hardware, software). initData reads AppConstant.playerCode to focus and mark the
 * current row. A click updates the checkmark and sets AppConstant.playerCode. It also writes
 * "PLAYER_CODE" through YkSPUtil, so the choice is both used at once and stored.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;
import cn.braletor.ott.education.utils.YkSPUtil;

public class BasisConfigActivity extends BaseActivity<CommonH5Contract.Presenter> implements CommonH5Contract.View, View.OnClickListener {

    private LinearLayout ll_default;
    private ImageView iv_default;
    private LinearLayout ll_yj;
    private ImageView iv_yj;
    private LinearLayout ll_rj;
    private ImageView iv_rj;

    @Override
    protected void initPresenter() {
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    @Override
    protected void initView() {
        ll_default = findViewById(R.id.ll_default);
        iv_default = findViewById(R.id.iv_default);
        ll_yj = findViewById(R.id.ll_yj);
        iv_yj = findViewById(R.id.iv_yj);
        ll_rj = findViewById(R.id.ll_rj);
        iv_rj = findViewById(R.id.iv_rj);
    }

    @Override
    protected void initListener() {
        // Every row shares this activity as listener, and onClick tells them apart by view id.
        ll_default.setOnClickListener(this);
        ll_yj.setOnClickListener(this);
        ll_rj.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Relies on initView having filled the fields first; a playerCode other than 1, 2 or 3
        // leaves no row focused or marked.
        if (AppConstant.playerCode == 1) {
            ll_default.requestFocus();
            iv_default.setVisibility(View.VISIBLE);
        } else if (AppConstant.playerCode == 2) {
            ll_yj.requestFocus();
            iv_yj.setVisibility(View.VISIBLE);
        } else if (AppConstant.playerCode == 3) {
            ll_rj.requestFocus();
            iv_rj.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basis_config;
    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_default: // 默认
                // Each branch keeps the checkmark, the in-memory code and the stored PLAYER_CODE
                // value in step; the three must change together.
                setViewShow(iv_default);
                AppConstant.playerCode = 1;
                YkSPUtil.putInt(this, "PLAYER_CODE", 1);
                break;
            case R.id.ll_yj: // 硬解
                setViewShow(iv_yj);
                AppConstant.playerCode = 2;
                YkSPUtil.putInt(this, "PLAYER_CODE", 2);
                break;
            case R.id.ll_rj: // 软解
                setViewShow(iv_rj);
                AppConstant.playerCode = 3;
                YkSPUtil.putInt(this, "PLAYER_CODE", 3);
                break;
        }
    }

    /**
     * 隐藏所有选中图标，只显示传入的图标
     *
     * @param v ImageView
     */
    public void setViewShow(ImageView v) {
        // All three icons are hidden first, so exactly one stays visible even if v was already
        // shown.
        iv_default.setVisibility(View.GONE);
        iv_yj.setVisibility(View.GONE);
        iv_rj.setVisibility(View.GONE);
        // 改为可见图标显示
        v.setVisibility(View.VISIBLE);
    }
}
