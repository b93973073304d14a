/*
 * Membership page. initData reports the page opening, shows loading, and requests the package
 * price list and the VIP course recommendations; it also requests the rights URL when AppConstant
 * has none yet. Price data fills the horizontal package row and hides loading, and a clicked
 * package opens the price page for it. The course row opens course details, the rights button
 * opens the stored URL as an H5 page, and the card-key button opens card-key entry. An
 * OrderSucceedFinishData event with the finish flag closes the page.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.OrderSelectPackageAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.mvp.contract.DredgeVipsContract;
import cn.braletor.ott.education.mvp.interactor.DredgeVipsModel;
import cn.braletor.ott.education.mvp.presenter.DredgeVipsPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.OrderHorRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opening a membership: all package cards (a card opens its prices), the VIP course row (a course
 * opens its detail), the rights page and the card-key entry.
 */
public class DredgeVipsActivity extends BaseActivity<DredgeVipsContract.Presenter> implements DredgeVipsContract.View, OverAllClickListener, View.OnClickListener {

    private OrderHorRecyclerView recyclerViewPackage;
    private RecyclerView recyclerViewCourse;
    private TextView tvCourse;
    /**
     * Kept so clickItem can map a clicked position back to its package; set when the prices
     * arrive.
     */
    private List<OrderPricesData.PackagePriceListBean> packageList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dredge_vips;
    }

    @Override
    protected void initPresenter() {
        presenter = new DredgeVipsPresenter(this, new DredgeVipsModel());
    }

    @Override
    protected void initView() {
        recyclerViewPackage = findViewById(R.id.recyclerView_package);
        recyclerViewPackage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewCourse = findViewById(R.id.recyclerView_course);
        recyclerViewCourse.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tvCourse = findViewById(R.id.tv_course);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_rights).setOnClickListener(this);
        findViewById(R.id.btn_card_key).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_KTVIP", "");
        showLoading();
        presenter.getOrderPriceList();
        presenter.getVipClass();
        // The rights URL lives in AppConstant for the whole app, so it is requested only while
        // still empty.
        if (TextUtils.isEmpty(AppConstant.vipRightUrl)) {
            presenter.getVipRightUrl();
        }
    }

    @Override
    public void setOrderPriceList(OrderPricesData data) {
        // Only the price answer hides loading; the course and URL answers arrive on their own.
        hideLoading();
        packageList = data.getPackagePriceList();
        OrderSelectPackageAdapter adapter = new OrderSelectPackageAdapter(packageList);
        adapter.setmOverAllClickListener(this);
        recyclerViewPackage.setAdapter(adapter);
        recyclerViewPackage.focusFirstAfterLayout();
    }

    @Override
    public void setVipClass(VipClassRecommenData data) {
        // A null or empty course list hides the section title and leaves the row without an
        // adapter.
        if (data.getListInfo() == null || data.getListInfo().isEmpty()) {
            tvCourse.setVisibility(View.GONE);
            return;
        }
        recyclerViewCourse.setAdapter(new CourseAdapter(data.getListInfo()));
    }

    @Override
    public void setVipRightUrl(String url) {
        // A null answer leaves any earlier URL in place.
        if (url != null) {
            AppConstant.vipRightUrl = url;
        }
    }

    @Override
    public void onError(ApiException e) {
        // Only a failed price list shows the error popup, and a failed course list just hides its
        // title; any other error name changes nothing.
        if (AppConstant.ORDER_REQUEST_ALL_PRICE.equals(e.getErrorName())) {
            showErrorPop(e.getErrorName(), e.getErrorCode());
        } else if (AppConstant.REQUEST_VIP_RECOMMEND.equals(e.getErrorName())) {
            tvCourse.setVisibility(View.GONE);
        }
    }

    @Override
    public void clickItem(String prodName, String prodDes, int position) {
        // position comes from OrderSelectPackageAdapter, which was built from this same list, so
        // it indexes it directly.
        OrderPricesData.PackagePriceListBean bean = packageList.get(position);
        ReportUtil.getInstance().Click("EDU_KTVIP_VIP", bean.getPackageCode(), AppConstant.orderWay, position, -1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderPriceData", bean);
        bundle.putString("lastPage", "EDU_KTVIP");
        // The package travels as a Serializable extra; lastPage carries EDU_KTVIP, the same id
        // reported when this page opened.
        doAction("OPEN_ORDER_PRICE", bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_rights) {
            ReportUtil.getInstance().Click("EDU_KTVIP_HYQY", "", "", -1, -1);
            Bundle bundle = new Bundle();
            // The URL may still be empty if its request has not answered yet; it is passed as it
            // is.
            bundle.putString("code", AppConstant.vipRightUrl);
            doAction("OPEN_H5", bundle);
        } else {
            ReportUtil.getInstance().Click("EDU_KTVIP_SRDHM", "", "", -1, -1);
            doAction("OPEN_CARD_KEY", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(OrderSucceedFinishData orderFinishData) {
        // An event without the finish flag leaves the page open.
        if (orderFinishData.isFinish()) {
            finish();
        }
    }

    /** The VIP course row: poster and name; a course opens its detail. */
    private class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<VipClassRecommenData.VipRecommenData> list;

        CourseAdapter(List<VipClassRecommenData.VipRecommenData> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_course, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VipClassRecommenData.VipRecommenData item = list.get(position);
            GlideApp.with(holder.itemView).load(item.getPictureurl1()).placeholder(R.drawable.default_405x234)
                    .into((ImageView) holder.itemView.findViewById(R.id.iv_poster));
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());
            // item and position are captured at bind time, and each rebind sets a new listener, so
            // a click always matches what the card shows.
            holder.itemView.setOnClickListener(v -> {
                ReportUtil.getInstance().Click("EDU_KTVIP_VIPJCKC", item.getCode(), "", position, -1);
                Bundle bundle = new Bundle();
                bundle.putString("code", item.getCode());
                bundle.putString("lastPage", "EDU_KTVIP");
                doAction("OPEN_DETAIL", bundle);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
