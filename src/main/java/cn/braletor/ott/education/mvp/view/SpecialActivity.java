/*
 * Shows a content package as a horizontal list over a background image. initData reads "code" and
 * "lastPage" from the intent and asks the presenter for the package, and setSpecialData then loads
 * the background and fills the list. Type 4 click events from EventBus are forwarded to doAction.
 * On destroy it reports the return, drops the background image and clears Glide's memory cache.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.SpecialAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.SpecialContract;
import cn.braletor.ott.education.mvp.interactor.SpecialModel;
import cn.braletor.ott.education.mvp.presenter.SpecialPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.SpecialRecycleView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialActivity extends BaseActivity<SpecialContract.Presenter> implements SpecialContract.View {
    private String packageCode = "";
    private SpecialRecycleView specialRv;
    private ImageView specialBg;
    private String lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        specialBg = findViewById(R.id.special_bg);
        specialRv = findViewById(R.id.special_rv);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("SPE", "");
        Bundle b = getIntent().getExtras();
        if (b != null) {
            lastPage = b.getString("lastPage", "");
            // A missing "code" becomes an empty string, so the length check below catches both
            // absent and empty codes and shows the "0000" error popup without making a request.
            packageCode = b.getString("code", "");
        }
        if (packageCode != null && packageCode.length() > 0) {
            showLoading();
            presenter.getSpecialData(packageCode);
        } else {
            showErrorPop(AppConstant.SPECIAL_REQUEST_DATA, "0000");
            return;
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new SpecialPresenter(this, new SpecialModel());
    }

    @Override
    public void setSpecialData(SpecialData data) {
        hideLoading();
        GlideApp.with(this)
                .load(data.getPackagePictureUrl()).placeholder(R.drawable.app_bg)
                .error(R.drawable.app_bg).transition(DrawableTransitionOptions.withCrossFade())
                .into(specialBg);
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        // Items run in one horizontal row, and the adapter gets the package's list as it is.
        specialRv.setLayoutManager(new LinearLayoutManager(SpecialActivity.this, LinearLayoutManager.HORIZONTAL, false));
        specialRv.setAdapter(new SpecialAdapter(this, data.getListInfo()));
    }

    @Override
    public void onError(ApiException e) {
        showErrorPop(AppConstant.SPECIAL_REQUEST_DATA, e.getErrorCode());
    }

    /**
     * EventBus接收点击事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClickEvent(ItemClickEvent event) {
        // Only type 4 events open a target, and they pass "SPE" as that target's lastPage.
        if (event.getType() == 4) {
            Bundle b = new Bundle();
            b.putString("code", event.getCode());
            b.putString("lastPage", "SPE");
            doAction(event.getActionName(), b);
            ReportUtil.getInstance().Click("SPE", packageCode, "", -1, -1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports BACK with the lastPage this activity was opened with.
        ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
        if (specialBg != null && specialBg.getDrawable() != null) {
            if (specialBg.getDrawable() instanceof BitmapDrawable) {//淡入时是TransitionDrawable
                Bitmap oldBitmap = ((BitmapDrawable) specialBg.getDrawable()).getBitmap();
            }
            // Clearing the ImageView drops its reference to the background drawable before Glide's
            // memory cache is cleared.
            specialBg.setImageDrawable(null);
        }
        GlideApp.get(this).clearMemory();

        // System.gc and runFinalization only request collection, and the JVM may ignore the
        // request.
        System.gc();
        System.runFinalization();
        System.gc();
    }

}
