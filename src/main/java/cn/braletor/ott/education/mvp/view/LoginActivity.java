/*
 * Runs the login screen, switching four fragments in one container by page index: 0 login choice,
 * 1 phone entry, 2 code entry, 3 visitor end page. initData reads launch extras, asks the
 * presenter for two wallpapers and opens page 0. fragmentNum records the current page, so the back
 * key can step back one page instead of leaving. After a successful login, goPage dispatches the
 * jump action, a saved second action or the main page, then finishes the activity.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.mvp.contract.LoginContract;
import cn.braletor.ott.education.mvp.fragment.LoginCodeFragment;
import cn.braletor.ott.education.mvp.fragment.LoginPhoneFragment;
import cn.braletor.ott.education.mvp.fragment.LoginVisitorFragment;
import cn.braletor.ott.education.mvp.fragment.LoginWayFragment;
import cn.braletor.ott.education.mvp.interactor.LoginModel;
import cn.braletor.ott.education.mvp.presenter.LoginPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.LoadingDialog;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * @desc 登录主页，登录和游客选择
 */
public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View {
    private RelativeLayout root;
    private ImageView ivLoginBg;
    private String formWay;
    /**
     * Read from the launch extras in initData and used only by goPage once login succeeds; they
     * stay null when no extras are present.
     */
    private String jumpAction, code;

    private LoginCodeFragment loginCodeFragment;
    private LoginPhoneFragment loginPhoneFragment;

    private LoginWayFragment loginWayFragment;
    private LoginVisitorFragment loginVisitorFragment;

    protected LoadingDialog loadingDialog;
    /**
     * Last index passed to onPageItemSelected; onKeyDown and onBack read it to decide where back
     * leads.
     */
    private int fragmentNum = 0;
    private Boolean isShowBtnVisitor = false;
    /**
     * Defaults to an empty string when the extra is missing; a non-empty value makes back on page
     * 0 call finishApp.
     */
    private String type;

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        ivLoginBg = findViewById(R.id.iv_login_bg);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_LOGIN_HOME","");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            formWay = extras.getString("formWay");
            jumpAction = extras.getString("jumpAction");
            code = extras.getString("code");
            isShowBtnVisitor = extras.getBoolean("isShowBtnVisitor",false);
            type = extras.getString("type","");

        }
        presenter.getLoginWallpaper("", "1", 3);
        presenter.getLoginWallpaper("", "1", 4);
        // This sets loginWayFragment straight away, before the transaction commits;
        // setLoginForeWallpaper dereferences that field, so it needs page 0 to have been opened
        // first.
        onPageItemSelected(0);

    }

    @Override
    public void setLoginBgWallpaper(String wallpaper) {
        GlideApp.with(this).load(wallpaper)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivLoginBg);
    }

    @Override
    public void setLoginForeWallpaper(String wallpaper) {
        loginWayFragment.setLoginForeWallpaper(wallpaper);
    }


    /**
     * @param current
     * @desc 0、登录主页 1、手机号输入 2、验证码输入 3、访客登录尾页
     */
    public void onPageItemSelected(int current) {
        this.fragmentNum = current;
        // Every existing fragment is hidden first, then only the requested one is added or shown,
        // so at most one fragment is visible after the commit. Each fragment is created once on
        // first use and reused after that.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (loginWayFragment != null) {
            fragmentTransaction.hide(loginWayFragment);
        }
        if (loginPhoneFragment != null) {
            fragmentTransaction.hide(loginPhoneFragment);
        }
        if (loginCodeFragment != null) {
            fragmentTransaction.hide(loginCodeFragment);
        }
        if (loginVisitorFragment != null) {
            fragmentTransaction.hide(loginVisitorFragment);
        }
        switch (current) {
            case 0:
                if (loginWayFragment == null) {
                    loginWayFragment = LoginWayFragment.newInstance();
                    fragmentTransaction.add(R.id.contianer, loginWayFragment);
                } else {
                    fragmentTransaction.show(loginWayFragment);
                }
                // This runs on every visit to page 0, not only when the fragment is created, so
                // the visitor button always follows the launch extra.
                loginWayFragment.setShowBtnVisitor(isShowBtnVisitor);
                break;
            case 1:
                if (loginPhoneFragment == null) {
                    loginPhoneFragment = LoginPhoneFragment.newInstance();
                    fragmentTransaction.add(R.id.contianer, loginPhoneFragment);
                } else {
                    fragmentTransaction.show(loginPhoneFragment);
                }
                break;
            case 2:
                // Page 2 takes the phone number from the phone fragment, so page 1 must have been
                // opened before; otherwise loginPhoneFragment is still null here.
                String currentPhone = loginPhoneFragment.getCurrentPhone();
                if (loginCodeFragment == null) {
                    loginCodeFragment = LoginCodeFragment.newInstance(currentPhone);
                    fragmentTransaction.add(R.id.contianer, loginCodeFragment);
                } else {
                    // The old code fragment is kept only for the same number. If the user enters
                    // number A, goes back and enters B, the fragment built for A is removed and a
                    // new one is built for B.
                    if (currentPhone.equals(loginCodeFragment.getCurrentPhone())) {
                        fragmentTransaction.show(loginCodeFragment);
                    } else {
                        fragmentTransaction.remove(loginCodeFragment);
                        loginCodeFragment = null;
                        loginCodeFragment = LoginCodeFragment.newInstance(currentPhone);
                        fragmentTransaction.add(R.id.contianer, loginCodeFragment);
                    }
                }
                break;
            case 3:
                if (loginVisitorFragment == null) {
                    loginVisitorFragment = LoginVisitorFragment.newInstance();
                    fragmentTransaction.add(R.id.contianer, loginVisitorFragment);
                } else {
                    fragmentTransaction.show(loginVisitorFragment);
                }
                break;
            default:
                break;
        }
        // An index outside 0 to 3 reaches the default case, so the transaction only hides
        // fragments, leaving the container empty while fragmentNum holds that index.
        fragmentTransaction.commit();
    }


    public void showLoading(String content) {
        // A single dialog is created lazily and reused; only its text changes between calls.
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog.newInstance();
        }
        loadingDialog.setTextInfo(content);
        this.loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled here; all other keys and the up action
        // go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // On pages 1 to 3, back is consumed and moves one page back through onBack.
                if (fragmentNum != 0) {
                    onBack();
                    return true;
                } else {
                    // On page 0, finishApp runs first when type is set, and the superclass then
                    // handles the key as well.
                    if (!TextUtils.isEmpty(type)){
                        finishApp();
                    }
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * fragmentNum :  0、登录主页 1、手机号输入 2、验证码输入 3、访客登录尾页
     * @desc 上一页
     */
    public void onBack() {
        // Maps the page to its previous one: phone entry and visitor page go to 0, code entry goes
        // to 1; page 0 or any other value does nothing.
        if (fragmentNum == 1) {
            onPageItemSelected(0);
        } else if (fragmentNum == 2) {
            onPageItemSelected(1);
        } else if (fragmentNum == 3) {
            onPageItemSelected(0);
        }
    }


    public void goPage() {
        // The jump action is sent with the code extra whatever formWay holds, so it can run in
        // addition to the main-page or second-action dispatch below.
        if (!TextUtils.isEmpty(jumpAction)) {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            doAction(jumpAction, bundle);
        }
        //如果是外部跳转过来的，就不需要跳转到主页了
        if (TextUtils.isEmpty(formWay)) {
            //从外部跳入登录，登录成功后跳转到外部传递进来的内页
            if (AppConstant.isSecondJump) {
                //直接获取之前保存的意图；没有secondAction（isSecondJump是之前深链留下的）时跳转首页
                Bundle extras = getIntent().getExtras();
                // The whole original extras bundle is passed along with the second action, not
                // just that one string.
                if (extras != null && extras.getString("secondAction") != null) {
                    String action = extras.getString("secondAction");
                    doAction(action, extras);
                } else {
                    //如果获取的意图是null，直接跳转到首页
                    doAction("OPEN_MAIN", null);
                }
            } else {
                //非外部跳入登录，登录成功后直接跳转到首页
                doAction("OPEN_MAIN", null);
            }
        }
        // Reached on every path, so the login screen always closes after dispatching.
        finish();
    }

    @Override
    protected void initPresenter() {
        // The presenter is built with its model here; initData calls it, so this must run before
        // initData.
        this.presenter = new LoginPresenter(this, new LoginModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the background and view references so the activity no longer holds its drawables
        // after destruction.
        if (root != null) {
            root.setBackground(null);
            root = null;
        }
        if (ivLoginBg != null && ivLoginBg.getDrawable() != null) {
            if (ivLoginBg.getDrawable() instanceof BitmapDrawable) {//淡入时是TransitionDrawable
                ((BitmapDrawable) (ivLoginBg.getDrawable())).getBitmap();
            }
            // Clearing the image drops the ImageView's hold on the loaded wallpaper, whether it is
            // a bitmap or a cross-fade transition drawable.
            ivLoginBg.setImageDrawable(null);
        }
        GlideApp.get(this).clearMemory();//清理内存缓存  可以在UI主线程中进行
        // These calls only ask the runtime to collect garbage and run finalizers; it is free to
        // ignore them.
        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
