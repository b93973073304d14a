/*
 * Builds the "My" page as a six-span grid of MyAllData rows, with header action items, inside
 * MainActivity. On the first visit, or when AppConstant.isRefresh is set, onResume asks the
 * presenter for VIP status, collections, play history, courses and VIP courses. Each list load
 * comes back through setAllData, which refills the list shared with the adapter and restores focus
 * from curPosition. Logout calls goExitLogin, then clearData, and shows a loading view that
 * setAllData or onError ends. EventBus is registered in initListener and unregistered in
 * onDestroy, and it drives the focus reset, the scroll to the top and the header red dots.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MainMyAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.event.MyClearDataEvent;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.RowToToolEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.mvp.contract.MyContract;
import cn.braletor.ott.education.mvp.interactor.MyModel;
import cn.braletor.ott.education.mvp.presenter.MyPresenter;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.utils.InitDataUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.MyRecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MyFragment extends BaseFragment<MyContract.Presenter> implements MyContract.View, GlobalItemListener, MainMyAdapter.OnListItemPresonlListener {

    /**
     * -1 means no remembered item; 101 to 106 are header items set in onListItemPresonlListening,
     * and smaller values are list indexes set by globalClick.
     */
    private int curPosition = -1;
    private MyRecyclerView recycleMy;
    private MainMyAdapter myAdapter;
    private List<MyAllData> myAllList = new ArrayList<>();
    /**
     * Stays true until the user first clicks an item; while true, onResume always reloads and
     * setAllData leaves the focus alone.
     */
    private boolean isFirstInto = true;
    /**
     * Set when the login page is opened, so the next onResume can choose which header item to
     * focus.
     */
    private boolean isLoginInto = false;
    /**
     * Set by clearData so the next setAllData ends the loading state and shows the logout message
     * once; a failed logout (onError) clears it.
     */
    private boolean isLoginOut = false;

    private GridLayoutManager layoutManager;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected void initPresenter() {
        presenter = new MyPresenter(this, new MyModel());
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my;
    }
    @Override
    protected void initView(View view) {
        recycleMy = view.findViewById(R.id.recycle_my);
    }
    @Override
    protected void initData() {
        // Six spans per row, vertical, not reversed.
        layoutManager = new GridLayoutManager(getActivity(), 6, GridLayoutManager.VERTICAL, false);
        myAdapter = new MainMyAdapter(getActivity(), myAllList);
        myAdapter.setHasStableIds(true);
        myAdapter.setListener(this);
        myAdapter.setOnListItemPresonlListener(this);
        // With no item animator, each full reload in setAllData redraws without change animations.
        recycleMy.setItemAnimator(null);
        recycleMy.setLayoutManager(layoutManager);
        recycleMy.setAdapter(myAdapter);
    }
    @Override
    protected void initListener() {
        // Needed for the @Subscribe handlers below; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (isLoginInto) {
            isLoginInto = false;
            // Returning from login with a token focuses 102, the member centre; without a token it
            // focuses 105, the login item.
            curPosition = TextUtils.isEmpty(AppConstant.hqhy_token) ? 105 : 102;
        }
        // Login sets AppConstant.isRefresh, so coming back after a login reloads everything; an
        // item click clears both flags, so its return does not reload.
        if (isFirstInto || AppConstant.isRefresh) {
            // 初始化时调取会员信息接口
            presenter.goMyVip();

            // 调取收藏视频接口
            presenter.goAllCollection(TextUtils.isEmpty(AppConstant.hqhy_token));
            // 调取播放历史接口
            presenter.goAllPlayHistory(TextUtils.isEmpty(AppConstant.hqhy_token));
            // 调取我的课程接口
            presenter.goMyCourse(TextUtils.isEmpty(AppConstant.hqhy_token));
            //调取VIP课程
            presenter.goVIPCurriculumList();
        }
    }

    /**
     * 点击处理
     *
     * @param action 需跳转的Action
     * @param code   数据编号
     */
    @Override
    public void globalClick(String action, String code, String position) {
        // position is a decimal string index into myAllList; a non-numeric value makes parseInt
        // throw NumberFormatException.
        MyAllData my = myAllList.get(Integer.parseInt(position));
        // Only rows 3 to 6 send a click report, each with its own code; any other row goes
        // straight to the action.
        if (my.getRow() == 3){
            ReportUtil.getInstance().Click("EDU_PC_REC", my.getSeriesCode(), "", -1, my.getCoursePoint() );
        }else if (my.getRow() == 4) {
            ReportUtil.getInstance().Click("EDU_PC_FAV", my.getSeriesCode(), "", -1, my.getCoursePoint() );
        }else if (my.getRow() == 5) {
            ReportUtil.getInstance().Click("EDU_PC_WDKC", my.getSeriesCode(), "", -1, my.getCoursePoint() );
        }else if (my.getRow() == 6) {
            ReportUtil.getInstance().Click("EDU_PC_VIPJCKC", my.getSeriesCode(), "", -1, my.getCoursePoint() );
        }
        AppConstant.isRefresh = false;
        isFirstInto = false;
        isLoginInto = false;
        curPosition = Integer.parseInt(position);
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", my.getShowName());
        bundle.putString("lastPage", "EDU_USER_PROFILE");
        doAction(action, bundle);
    }

    /**
     * 会员信息接口回调
     */
    @Override
    public void setMyVip(MyVipData myVipData) {

        if (myVipData != null) {
            // isOrderFlag is true when the member is VIP ("1"), as SettingActivity reads it.
            AppConstant.isOrderFlag = "1".equals(myVipData.getIsVip());
        }
    }

    /**
     * 设置列表数据
     */
    @Override
    public void setAllData(List<MyAllData> list) {
        // myAllList is the same instance given to the adapter, so it is refilled in place rather
        // than replaced.
        myAllList.clear();
        myAllList.addAll(list);
        if (!isFirstInto) {//position 是否处于刚进入时候移动到(0,0)
            // With fewer than two rows the page scrolls to the top and focuses header 103.
            // Otherwise a list index is capped to the last row: curPosition 7 with 5 rows gives
            // setCurr(4).
            if (list.size() < 2) {
                EventBus.getDefault().post(new RowToToolEvent(true));
                myAdapter.setCurr(103);
            } else {
                if (curPosition > 100) {//对于头部功能区，任意跳转不需要动态修改位置了
                    myAdapter.setCurr(curPosition);
                } else if (curPosition > myAllList.size() - 1) {//不能大于列表最大长度
                    myAdapter.setCurr(myAllList.size() - 1);
                } else {
                    myAdapter.setCurr(curPosition);
                }
            }
        }
        myAdapter.notifyDataSetChanged();

        ((MainActivity) getActivity()).hideLoading();
        // isLoginOut is set only by clearData, so the success toast is shown once, on the first
        // list reload after logout.
        if (isLoginOut) {
            AppConstant.isLoading = false;
            isLoginOut = false;
            ToastUtils.show("退出成功");
        }
    }

    @Override
    public void onError(ApiException e) {
        // Only a failed logout call reports here: the loading ends and the failure is shown
        // instead of the logout message.
        ((MainActivity) getActivity()).hideLoading();
        AppConstant.isLoading = false;
        isLoginOut = false;
        ToastUtils.show("退出失败，请稍后重试");
    }

    public void clearData() {
        // Logout is reported with the member code before the local data (and the code) is
        // cleared and the reporting user is switched back to the device user.
        ReportUtil.getInstance().Click("EDU_LOGOUT", AppConstant.memberCode, "", -1, -1);
        //将本地数据清除
        InitDataUtil.clearData(getActivity());
        // Set before the reload requests below so that their setAllData ends the loading state.
        isLoginOut = true;
        ReportUtil.getInstance().changeUser("U"+AppConstant.userCode);

        //请求接口
        presenter.goAllCollection(true);
        presenter.goAllPlayHistory(true);
        presenter.goMyCourse(true);
        presenter.goVIPCurriculumList();
        // Scrolls the grid back to the top.
        EventBus.getDefault().post(new RowToToolEvent(true));
    }

    @Override
    public void onListItemPresonlListening(int position) {
        AppConstant.isRefresh = false;
        isFirstInto = false;
        isLoginInto = false;
        // Codes 1 to 7 come from the header buttons; each clears the reload flags first, so
        // returning to this page does not reload unless a login sets isRefresh again.
        switch (position) {
            case 1://登录
                ReportUtil.getInstance().Click("EDU_BUT_GRZX_LOGIN", "", "", -1, -1);
                isLoginInto = true;
                curPosition = 105;
                doAction("OPEN_LOGIN", null);
                break;
            case 2://修改资料
                ReportUtil.getInstance().Click("EDU_BUT_UI_EDIT", "", "", -1, -1);
                curPosition = 101;
                doAction("OPEN_STUDENT_DATA", null);
                break;
            case 3://退出登录
                // EDU_LOGOUT is reported once, by clearData, with the member code
                curPosition = 105;
                // The server logout call is sent first, so it still carries the member's ids;
                // clearData then clears the local state even if goExitLogin fails.
                presenter.goExitLogin();
                clearData();
                AppConstant.isLoading = true;
                ((MainActivity) getActivity()).showLoading();
                break;
            case 4://个人中心
                ReportUtil.getInstance().Click("EDU_PC_MC", "", "", -1, -1);
                // Cases 4 to 7 need a token; without one the user is told where to log in, and
                // curPosition is not changed.
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    ToastUtils.show("请前往“首页—我的—立即登录”");
                } else {
                    curPosition = 102;
                    doAction("OPEN_MEMBER_CENTER", null);
                }
                break;
            case 5://我的订单
                ReportUtil.getInstance().Click("EDU_BUT_ORD_L", "", "", -1, -1);
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    ToastUtils.show("请前往“首页—我的—立即登录”");
                } else {
                    curPosition = 103;
                    doAction("OPEN_ORDER_LIST", null);
                }
                break;
            case 6://优惠券
                ReportUtil.getInstance().Click("EDU_BUT_YHQ_L", "", "", -1, -1);
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    ToastUtils.show("请前往“首页—我的—立即登录”");
                } else {
                    curPosition = 104;
                    doAction("OPEN_COUPON", null);
                }
                break;
            case 7://我的消息
                ReportUtil.getInstance().Click("EDU_BUT_XX_L", "", "", -1, -1);
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    ToastUtils.show("请前往“首页—我的—立即登录”");
                } else {
                    curPosition = 106;
                    doAction("OPEN_MESSAGE", null);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearData(MyClearDataEvent event) {
        // Clears the remembered focus both here and in the adapter.
        if (event.isFlag()) {
            curPosition = -1;
            myAdapter.setCurr(-1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRowToTool(RowToToolEvent event) {
        if (event.isShow) {
            // Scrolls to the first item with an offset of -1.
            layoutManager.scrollToPositionWithOffset(0, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRed(MyMessageRedEvent event) {

        // The header is at adapter position 0; when it is not bound, no holder is returned and the
        // event is ignored.
        RecyclerView.ViewHolder viewHolder = recycleMy.findViewHolderForAdapterPosition(0);
        if (viewHolder != null && viewHolder instanceof MainMyAdapter.AHomeRecyHolder) {
            MainMyAdapter.AHomeRecyHolder holder = (MainMyAdapter.AHomeRecyHolder) viewHolder;
            // A count of 2 shows both dots and 1 shows only the message dot; 0 hides both dots.
            // Any other value hides only the coupon dot and leaves the message dot as it is.
            if (2 == event.getCount()) {
                holder.iv_my_cou.setVisibility(View.VISIBLE);
                holder.iv_my_msg.setVisibility(View.VISIBLE);
            } else if (1 == event.getCount()) {
                holder.iv_my_msg.setVisibility(View.VISIBLE);
            } else if (event.getCount()==0){
                holder.iv_my_cou.setVisibility(View.GONE);
                holder.iv_my_msg.setVisibility(View.GONE);
            }else {
                holder.iv_my_cou.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setExitState() {
    }
}
