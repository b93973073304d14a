/*
 * Shows an about screen with a version line built from app constants and device build info. Two
 * focusable rows open the player decoding settings through doAction or the user agreement screen.
 * Opening and leaving are reported through ReportUtil. On destroy the screen drops its background
 * and image references and clears Glide's memory cache.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;

public class AboutUsActivity extends BaseActivity<CommonH5Contract.Presenter>
        implements CommonH5Contract.View, View.OnClickListener {

    private LinearLayout root;
    private ImageView imageView;
    private RelativeLayout rlPlayerConfig;
    private RelativeLayout rlAgreement;

    @Override
    protected void initPresenter() {
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        imageView = findViewById(R.id.iv);


        // Takes the part after the first dash of channelApp, so "a-b" gives "b"; with no dash the
        // channel part is empty.
        String[] channelSplit = AppConstant.channelApp.split("-");
        String channel = channelSplit.length > 1 ? channelSplit[1] : "";
        TextView versionTv = findViewById(R.id.version);
        // Joins the version name, patch version, channel, device model and Android release with
        // underscores; the empty literal adds nothing.
        versionTv.setText(AppConstant.versionName + "_" + AppConstant.recentlyPatchVersion + "_" + channel + "_" +
                "" + Build.MODEL + "_" + Build.VERSION.RELEASE);

        rlPlayerConfig = findViewById(R.id.rl_player_config);
        rlAgreement = findViewById(R.id.rl_agreement);

        // 默认焦点在播放器配置
        rlPlayerConfig.requestFocus();
        // 播放器配置点击事件监听处理
        rlPlayerConfig.setOnClickListener(this);
        rlAgreement.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reports the screen as opened each time its data is initialised.
        ReportUtil.getInstance().Open("ABOUT_US", "");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The BACK click is reported on every destroy, whatever caused it.
        ReportUtil.getInstance().Click("BACK", "NAV",
                "", -1, -1);
        // Clearing the background and nulling the field lets the layout's drawable be released
        // with the activity.
        if (root != null) {
            root.setBackground(null);
            root = null;
        }
        // The cast assumes the image holds a BitmapDrawable; any other drawable type would throw
        // ClassCastException here.
        if (imageView != null && imageView.getDrawable() != null) {
            ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            imageView.setImageDrawable(null);
        }
        // onDestroy runs on the main thread, which Glide requires for clearMemory.
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.rl_player_config: // 播放器配置
                bundle = new Bundle();
                // Hands the OPEN_BASIS_CONFIG action, with an empty bundle, to the inherited
                // doAction.
                doAction("OPEN_BASIS_CONFIG", bundle);
                break;
            case R.id.rl_agreement: // 用户协议
                // The agreement screen is opened directly, with no extras.
                startActivity(new Intent(this, AgreementActivity.class));
                break;
        }
    }
}
