/*
 * Base for screens. onCreate sets the layout and adds a hidden, centered ProgressBar over the
 * content. It then creates the presenter through initPresenter and attaches it to the lifecycle,
 * and registers with EventBus if the class has @Subscribe methods. Last it calls initView,
 * initListener and initData in that order. A static list holds every activity between its onCreate
 * and its onDestroy, so finishApp can finish them together. The class also shows an error dialog
 * that the user cannot cancel, passes routing to BaseFragment.doAction, and lets a FnKeyCallback
 * see keys before normal dispatch.
 */
package cn.braletor.ott.education.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity：与BaseFragment相同的初始化顺序（presenter、生命周期、view、监听、数据），
 * 加载框、错误弹窗、页面路由与退出应用。
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IView {

    // every open page, so that finishApp can close them all
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    /**
     * Set by the subclass in initPresenter; it may stay null, and then no lifecycle binding
     * happens.
     */
    protected P presenter;

    /**
     * Added on top of android.R.id.content, so every layout gets a loader without declaring one.
     */
    protected View ivLoading;

    private FnKeyCallback fnKeyCallback;

    /**
     * Records whether register ran, so onDestroy only unregisters an object that EventBus knows.
     */
    private boolean eventBusRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACTIVITIES.add(this);
        setContentView(getLayoutId());
        // Created after setContentView, so it is added after the layout and sits above it.
        ivLoading = new ProgressBar(this);
        ivLoading.setVisibility(View.GONE);
        ((ViewGroup) findViewById(android.R.id.content)).addView(ivLoading,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The presenter gets its owner before initView and initData run, so requests started there
        // can be bound to the lifecycle.
        initPresenter();
        if (presenter != null) {
            presenter.setLifecycleOwner(this);
            getLifecycle().addObserver(presenter);
        }
        // screens with @Subscribe methods receive events from creation to destruction
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        initView();
        initListener();
        initData();
    }

    private boolean hasSubscriber() {
        // getMethods returns public methods only, inherited ones included, so a non-public
        // @Subscribe method does not trigger registration.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) EventBus.getDefault().unregister(this);
        ACTIVITIES.remove(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    public void showLoading() {
        ivLoading.setVisibility(View.VISIBLE);
        // bringToFront keeps the loader above views that were added to the content after onCreate.
        ivLoading.bringToFront();
    }

    public void hideLoading() {
        ivLoading.setVisibility(View.GONE);
    }

    protected boolean isLoading() {
        // False before onCreate has created the loader.
        return ivLoading != null && ivLoading.getVisibility() == View.VISIBLE;
    }

    /**
     * 请求失败弹窗：显示请求码和错误码，可关闭弹窗或离开本页面
     */
    protected void showErrorPop(String requestCode, String errorCode) {
        // The loader is hidden even when the screen is finishing, but no dialog is shown then.
        hideLoading();
        if (isFinishing()) return;
        // Back cannot dismiss this dialog: the positive button only closes it, and the negative
        // button finishes this screen.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请求失败，请稍后重试\n错误码：" + requestCode + "-" + errorCode)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .setNegativeButton("退出", (dialog, which) -> finish())
                .show();
    }

    protected void doAction(String action, Bundle bundle) {
        BaseFragment.doAction(this, action, bundle);
    }

    /**
     * 退出应用：关闭所有页面
     */
    protected void finishApp() {
        // The loop walks a copy, so entries removed by onDestroy do not disturb it.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }

    protected void setFnKeyCallback(FnKeyCallback fnKeyCallback) {
        this.fnKeyCallback = fnKeyCallback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A true result consumes the key before any view sees it; false lets normal dispatch go
        // on.
        if (fnKeyCallback != null && fnKeyCallback.dispatchFnKeyEvent(event)) return true;
        return super.dispatchKeyEvent(event);
    }
}
