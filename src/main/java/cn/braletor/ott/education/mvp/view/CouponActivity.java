/*
 * Shows the user's coupons in a vertical list. initData first clears the coupon share of the
 * stored unread-message counts, reports that the screen opened, and asks the presenter for
 * coupons. The answer arrives in setCoupon or onError, and both hide the loading indicator shown
 * here.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.CouponAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnCouponItemClickListener;
import cn.braletor.ott.education.mvp.contract.CouponContract;
import cn.braletor.ott.education.mvp.interactor.CouponModel;
import cn.braletor.ott.education.mvp.presenter.CouponPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CouponRecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Describe:我的优惠券
 */
public class CouponActivity extends BaseActivity<CouponContract.Presenter> implements CouponContract.View, OnCouponItemClickListener {

    private RelativeLayout root;
    private CouponRecyclerView rvCoupon;
    private TextView tvCouponCount;
    private TextView tvNoData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }


    @Override
    protected void initPresenter() {
        presenter = new CouponPresenter(this, new CouponModel());
    }

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        tvCouponCount = findViewById(R.id.tv_coupon_count);
        tvNoData = findViewById(R.id.tv_no_data);
        rvCoupon = findViewById(R.id.rv_coupon);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        showRed();
        showLoading();
        //优惠券打开上报
        ReportUtil.getInstance().Open("EDU_BUT_YHQ_L", "");
        presenter.getCoupon("validity", 1, 100);
    }

    public void showRed() {
        int countCoupon = YkSPUtil.getInt(this, "MESSAGE_COUPON");
        int countOther = YkSPUtil.getInt(this, "MESSAGE_OTHER");
        // Counts come from the stored MESSAGE_COUPON and MESSAGE_OTHER values, and nothing changes
        // when there are no coupon messages. With coupon 3 and other 5, MyMessageRedEvent(-1) is
        // posted and other drops to 2. With coupon 5 and other 3, MyMessageRedEvent(0) is posted
        // and both are set to zero.
        if (countCoupon == 0) {
            return;
        }
        if (countCoupon >= countOther) {
            EventBus.getDefault().post(new MyMessageRedEvent(0));
            YkSPUtil.putInt(this, "MESSAGE_COUPON", 0);
            YkSPUtil.putInt(this, "MESSAGE_OTHER", 0);
        } else {
            EventBus.getDefault().post(new MyMessageRedEvent(-1));
            YkSPUtil.putInt(this, "MESSAGE_COUPON", 0);
            YkSPUtil.putInt(this, "MESSAGE_OTHER", countOther - countCoupon);

        }

    }


    @Override
    public void setCoupon(CouponBean couponBean) {
        hideLoading();
        List coupon = couponBean.getData();
        // A null or empty list shows the no-data text. Otherwise the heading shows the count, for
        // example 优惠券（3） for three coupons, and the adapter gets the bean's time, with selection
        // turned off and this activity as click listener.
        if (coupon != null && coupon.size() > 0) {
            tvCouponCount.setText("优惠券（" + coupon.size() + "）");
            rvCoupon.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            CouponAdapter couponAdapter = new CouponAdapter(couponBean.getTime(), 0, coupon);
            couponAdapter.setCanSelect(false);
            couponAdapter.setOnCouponItemClickListener(this);
            rvCoupon.setAdapter(couponAdapter);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onError(ApiException e) {
        hideLoading();
        // When offline, the shared error popup opens with the coupon request code. Any other
        // failure is shown as having no coupons.
        if (!AppConstant.isNetConnect) {
            showErrorPop(AppConstant.ORDER_REQUEST_COUPON, e.getErrorCode());
        } else {
            tvNoData.setText("您暂时还没有优惠券");
            tvNoData.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(int position) {
        //通知去使用
        ToastUtils.show("【优惠券可用，快去学习吧】");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the back action on leaving, then drops the root background and Glide's memory
        // cache.
        ReportUtil.getInstance().Click("BACK", "EDU_USER_PROFILE", "", -1, -1);
        if (root != null) {
            root.setBackground(null);
            root = null;
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }
}
