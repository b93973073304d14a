/*
 * Shows one special package. initData reads the package code from the intent extras and asks
 * SpecialPresenter for its G data. setSpecialGData then paints the background image, the name and
 * a five-column grid of SpecialAdapter items. Item clicks come back as type-4 ItemClickEvent on
 * the main thread and open the item's action with its code. A missing code stops before any
 * request and shows the request-data error.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.SpecialAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.entity.SpecialGData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.SpecialContract;
import cn.braletor.ott.education.mvp.interactor.SpecialModel;
import cn.braletor.ott.education.mvp.presenter.SpecialPresenter;
import cn.braletor.ott.education.utils.GlideApp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Special page of template G: the package (extra "code") read as SpecialGData, its name over the
 * background and its posters in a grid; OK opens the item's action.
 */
public class SpecialGActivity extends BaseActivity<SpecialContract.Presenter> implements SpecialContract.View {
    private ImageView specialBg;
    private TextView specialName;
    private RecyclerView specialRv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_g;
    }

    @Override
    protected void initPresenter() {
        presenter = new SpecialPresenter(this, new SpecialModel());
    }

    @Override
    protected void initView() {
        specialBg = findViewById(R.id.special_bg);
        specialName = findViewById(R.id.special_g_name);
        specialRv = findViewById(R.id.special_g_rv);
        specialRv.setLayoutManager(new GridLayoutManager(this, 5));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        Bundle b = getIntent().getExtras();
        // A launch without extras and one without "code" both end up as an empty string, which the
        // next check rejects.
        String packageCode = b == null ? "" : b.getString("code", "");
        if (packageCode.isEmpty()) {
            // No request is sent and no loading view is shown, so the page stays on the error pop,
            // reported with code "0000".
            showErrorPop(AppConstant.SPECIAL_REQUEST_DATA, "0000");
            return;
        }
        // The loading view shown here is hidden in setSpecialGData once the data arrives.
        showLoading();
        presenter.getSpecialGData(packageCode);
    }

    /** The G page asks for SpecialGData only. */
    @Override
    public void setSpecialData(SpecialData data) {
    }

    @Override
    public void setSpecialGData(SpecialGData data) {
        hideLoading();
        // app_bg is shown while the picture loads and if it fails, so the page still has the app
        // background.
        GlideApp.with(this).load(data.getPackagePictureUrl()).placeholder(R.drawable.app_bg)
                .error(R.drawable.app_bg).into(specialBg);
        specialName.setText(data.getPackageName());
        specialRv.setAdapter(new SpecialAdapter(this, data.getListInfo()));
    }

    @Override
    public void onError(ApiException e) {
        showErrorPop(AppConstant.SPECIAL_REQUEST_DATA, e.getErrorCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClickEvent(ItemClickEvent event) {
        // Only type 4 events are handled here; the action name comes from the event and the opened
        // screen also gets lastPage "SPE".
        if (event.getType() == 4) {
            Bundle b = new Bundle();
            b.putString("code", event.getCode());
            b.putString("lastPage", "SPE");
            doAction(event.getActionName(), b);
        }
    }
}
