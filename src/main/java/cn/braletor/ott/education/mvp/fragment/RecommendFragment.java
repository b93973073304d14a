/*
 * Shows the recommended items for one navigation code in a grid and turns item clicks into
 * navigation actions or an order-price request. The code comes from newInstance's arguments;
 * initData passes it to the presenter, which answers through setRecommendData, setOrderPricesData
 * or onError. globalClick builds the mBundle that setOrderPricesData later extends and forwards.
 * Loading state and the isRequestPrice flag live on the hosting MainActivity, which getActivity()
 * is cast to.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MainRecmAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.mvp.contract.RecomFrgContract;
import cn.braletor.ott.education.mvp.interactor.RecomFrgModel;
import cn.braletor.ott.education.mvp.presenter.RecomFrgPresenter;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.MainRecomRecyclerView;

import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment<RecomFrgContract.Presenter> implements RecomFrgContract.View,GlobalItemListener{

    private String TAG = "RecommendFragment";
    //导航页code
    private String navCode;
    /**
     * Extras for the screen opened by the last item click; replaced on every globalClick and
     * reused by setOrderPricesData.
     */
    private Bundle mBundle;
    /**
     * Copy of the items last shown; globalClick looks up the clicked item here by position.
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList = new ArrayList<>();
    private MainRecomRecyclerView recyclerRecommend;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(View view) {
        recyclerRecommend = view.findViewById(R.id.recycler_recommend);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null != bundle){
            navCode = bundle.getString("code");
        }
        // With no arguments or an empty code no request is made and the grid stays empty.
        if (!(TextUtils.isEmpty(navCode))){
            presenter.getRecommendData(navCode);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void setRecommendData(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList) {
        // The field is refilled rather than replaced, so later clicks index into the newest items;
        // the adapter itself gets the list passed in.
        this.contentList.clear();
        this.contentList.addAll(contentList);
        // A new vertical grid manager and adapter are built on every call and replace whatever the
        // view held.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),
                60, GridLayoutManager.VERTICAL, false);
        MainRecmAdapter adapter = new MainRecmAdapter(getActivity(), contentList);
        adapter.setListener(this);
        recyclerRecommend.setItemAnimator(null);
        recyclerRecommend.setLayoutManager(manager);
        recyclerRecommend.setAdapter(adapter);
        ((MainActivity)getActivity()).hideLoading();
    }

    /**
     * Extends the mBundle built by the OPEN_ORDER click that started the request, so it must
     * follow that click; loading and the price flag are cleared before branching.
     */
    @Override
    public void setOrderPricesData(OrderPricesData data) {
        ((MainActivity)getActivity()).isRequestPrice = false;
        ((MainActivity)getActivity()).hideLoading();
        // An isOrder of 0 opens an order screen: two or more packages send the whole list to
        // OPEN_ORDER_VIP, exactly one sends that entry to OPEN_ORDER_PRICE, and a null or empty
        // list opens nothing. Any other value shows an already-ordered toast.
        if( 0 == data.getIsOrder() ){
            mBundle.putString("lastPage","NAV");
            List <OrderPricesData.PackagePriceListBean> packagePriceList  = data.getPackagePriceList();
            if( null != packagePriceList && packagePriceList.size() > 1){
                mBundle.putSerializable("orderPackageData", (Serializable) packagePriceList);
                doAction("OPEN_ORDER_VIP",mBundle);
            }else if (null != packagePriceList && packagePriceList.size() > 0){
                mBundle.putSerializable("orderPriceData", packagePriceList.get(0));
                doAction("OPEN_ORDER_PRICE",mBundle);
            }
        }else{
            ToastUtils.show("已订购");
        }
    }

    /**
     * position must parse as a decimal index inside contentList, or parseInt or get throws; every
     * branch starts from a new Bundle with code, lastPage and the item's show name.
     */
    @Override
    public void globalClick(String action, String code, String position) {
        HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean contentListBean = contentList.get(Integer.parseInt(position));
        mBundle = new Bundle();
        mBundle.putString("code", code);
        mBundle.putString("lastPage","NAV");
        mBundle.putString("name",contentListBean.getShowName());
        // Ordering needs a login token: without one the login screen opens with formWay set,
        // otherwise prices are requested and the reply arrives in setOrderPricesData or onError.
        if ( "OPEN_ORDER".equals(action) ){
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                mBundle.putString("formWay","recommend");
                doAction("OPEN_LOGIN",mBundle);
            } else {
                ((MainActivity)getActivity()).isRequestPrice = true;
                ((MainActivity)getActivity()).showLoading();
                presenter.getOrderPriceList(code,AppConstant.userCode,AppConstant.memberCode);
            }
        }else if( "OPEN_ORDER_ALL".equals(action) ){
            // Set before the token check, so it holds whether login or the VIP screen opens.
            AppConstant.orderWay = "HED";
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                mBundle.putString("formWay","recommend");
                doAction("OPEN_LOGIN",mBundle);
            } else {
                doAction("OPEN_DREDGE_VIP",mBundle);
            }
        }else if( "OPEN_FREE_ZONE".equals(action)) {
            mBundle.putString("title",contentListBean.getShowName());
            mBundle.putString("seriesCode",contentListBean.getAssetCode());
            mBundle.putString("programCode",contentListBean.getProgramCode());
            // Overwrites the code put earlier with the item's play URL.
            mBundle.putString("code",contentListBean.getPlayUrl());
            mBundle.putBoolean("isTryTvPlay", true);
            mBundle.putSerializable("params", contentListBean.getParams());
            doAction("OPEN_LIVE_PLAYER",mBundle);
        }else{
            // Any other action is forwarded unchanged and reported as a click with the item's
            // asset code, code, row and index.
            doAction(action,mBundle);
            ReportUtil.getInstance().Click("HED", contentListBean.getAssetCode(), contentListBean.getCode(), contentListBean.getRow(),  contentListBean.getIdx());
        }
    }

    @Override
    public void onError(ApiException ex) {
        ((MainActivity)getActivity()).hideLoading();
        // Loading is hidden for every error, but only an ORDER_REQUEST_PRODUCT error clears the
        // price flag and shows the retry toast.
        if(AppConstant.ORDER_REQUEST_PRODUCT.equals(ex.getErrorName())){
            ((MainActivity)getActivity()).isRequestPrice = false;
            ToastUtils.show("订购信息获取失败，请稍后重试");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static RecommendFragment newInstance(String code) {
        RecommendFragment f = new RecommendFragment();
        Bundle args = new Bundle();
        // Stored under the key initData reads.
        args.putString("code", code);
        f.setArguments(args);
        return f;
    }

    //初始化presenter
    @Override
    protected void initPresenter() {
        presenter = new RecomFrgPresenter(this,new RecomFrgModel());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
