/*
 * Downloads an update from the URL in the "code" extra and applies it by kind. Type 0, the
 * default, is an APK handed to the system installer. Type 1 is a patch handed to Tinker, followed
 * by a restart through GuideActivity. UpgradePresenter does the download and reports back through
 * setDownloadProgress, downloadSuccess or onError. The downloaded flag decides what the single
 * button does: after a failure it retries the download, and after a finished APK it reopens the
 * installer.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.UpgradeContract;
import cn.braletor.ott.education.mvp.interactor.UpgradeModel;
import cn.braletor.ott.education.mvp.presenter.UpgradePresenter;
import cn.braletor.ott.education.utils.YkSPUtil;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

/**
 * 升级页：下载 code 指向的文件，type 0 安装包交给系统安装，type 1 补丁交给 Tinker 后重启
 */
public class UpgradeActivity extends BaseActivity<UpgradeContract.Presenter> implements UpgradeContract.View {

    private TextView tvTitle;
    private TextView tvState;
    private ProgressBar pbUpgrade;
    private Button btnUpgrade;
    private String url;
    private int type;
    private File file;
    /**
     * False until a download succeeds and never reset, so after a success the button only
     * reinstalls.
     */
    private boolean downloaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void initPresenter() {
        presenter = new UpgradePresenter(this, new UpgradeModel());
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_upgrade_title);
        tvState = findViewById(R.id.tv_upgrade_state);
        pbUpgrade = findViewById(R.id.pb_upgrade);
        btnUpgrade = findViewById(R.id.btn_upgrade);
    }

    @Override
    protected void initListener() {
        //失败后重新下载；安装包下载完后再次打开安装
        btnUpgrade.setOnClickListener(v -> {
            if (downloaded) {
                install();
            } else {
                download();
            }
        });
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("code");
        type = getIntent().getIntExtra("type", 0);
        // The target file depends on type, so a patch and an APK land at different paths under
        // sdcardPath.
        file = new File(AppConstant.sdcardPath + (type == 1 ? AppConstant.downPatchPath : AppConstant.downApkPath));
        tvTitle.setText(type == 1 ? "正在更新" : "发现新版本，正在升级");
        download();
    }

    private void download() {
        // Hiding the button during a download keeps a second press from starting a parallel
        // download.
        btnUpgrade.setVisibility(View.GONE);
        setDownloadProgress(0);
        presenter.download(url, file);
    }

    @Override
    public void setDownloadProgress(int percent) {
        pbUpgrade.setProgress(percent);
        tvState.setText("正在下载 " + percent + "%");
    }

    @Override
    public void downloadSuccess(File file) {
        downloaded = true;
        pbUpgrade.setProgress(100);
        if (type == 1) {
            //补丁交给Tinker合成，记下补丁号（下次启动不再打这个补丁），重启后生效
            TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), file.getAbsolutePath());
            // Without a "fix" extra the current value is kept and simply saved again.
            AppConstant.recentlyPatchVersion = getIntent().getIntExtra("fix", AppConstant.recentlyPatchVersion);
            YkSPUtil.putInt(this, "recentlyPatchVersion", AppConstant.recentlyPatchVersion);
            tvState.setText("更新完成，正在重启");
            // The one-second delay leaves the status text on screen. GuideActivity then starts in
            // a cleared new task so the app reopens from its start, and this screen finishes.
            tvState.postDelayed(() -> {
                startActivity(new Intent(this, GuideActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }, 1000);
        } else {
            install();
        }
    }

    //安装包交给系统安装器
    private void install() {
        // The authority is the package name plus ".fileprovider", so it must match the provider
        // declared for the app. The read grant lets the installer open the file through this
        // content URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
            tvState.setText("下载完成，请按提示安装");
        } catch (ActivityNotFoundException e) {
            tvState.setText("下载完成，未找到安装程序");
        }
        // The button now reopens the installer, because downloaded is already true.
        btnUpgrade.setText("安装");
        btnUpgrade.setVisibility(View.VISIBLE);
        btnUpgrade.requestFocus();
    }

    @Override
    public void onError(ApiException e) {
        // The error name and code stay visible to the user. downloaded is still false, so the
        // button restarts the download.
        tvState.setText("下载失败，请检查网络后重试（" + e.getErrorName() + "-" + e.getErrorCode() + "）");
        btnUpgrade.setText("重试");
        btnUpgrade.setVisibility(View.VISIBLE);
        btnUpgrade.requestFocus();
    }
}
