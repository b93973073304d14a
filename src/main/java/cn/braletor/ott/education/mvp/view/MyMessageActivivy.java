/*
 * Loads the first 50 messages into a list, shows an empty hint when there are none, and recounts
 * unread messages to drive the red dots on the “我的” page. A read message opens straight away
 * through doAction with its action type and code, while an unread one goes to the presenter first.
 * updateRed is static, so other screens can recount a message list the same way.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MyMessageAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.MyMessageListClickListener;
import cn.braletor.ott.education.mvp.contract.MyMessageContract;
import cn.braletor.ott.education.mvp.interactor.MyMessageModel;
import cn.braletor.ott.education.mvp.presenter.MyMessagePresenter;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：点击消息先上报已读，再打开消息的action；未读数决定“我的”页的红点
 */
public class MyMessageActivivy extends BaseActivity<MyMessageContract.Presenter>
        implements MyMessageContract.View, MyMessageListClickListener {

    private RecyclerView rvMessage;
    private TextView tvEmpty;
    private MyMessageAdapter adapter;
    /**
     * Replaced by each loaded list; openMessage recounts from it.
     */
    private List<MyMessageData> messages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initPresenter() {
        presenter = new MyMessagePresenter(this, new MyMessageModel());
    }

    @Override
    protected void initView() {
        rvMessage = findViewById(R.id.rv_message);
        tvEmpty = findViewById(R.id.tv_empty);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyMessageAdapter(this);
        adapter.setListener(this, null);
        rvMessage.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open(AppConstant.TYPE_CLICK_EDU_BUT_XX_L, "");
        showLoading();
        // Page 1 with size 50; no later page is requested.
        presenter.getMyMessages(1, 50);
    }

    @Override
    public void setMyMessages(List<MyMessageData> list) {
        hideLoading();
        messages = list;
        adapter.setMessageList(list);
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        updateRed(this, messages);
        // Posted so focus is requested after the new list has been laid out.
        rvMessage.post(() -> rvMessage.requestFocus());
    }

    @Override
    public void listItemClick(MyMessageData data) {
        // Status "1" marks a read message; any other status goes through reportMsgStatus first.
        if ("1".equals(data.getStatus())) {
            openMessage(data);
        } else {
            presenter.reportMsgStatus(data);
        }
    }

    @Override
    public void openMessage(MyMessageData data) {
        // Counts come from the stored list, so they change only if its statuses have been updated.
        updateRed(this, messages);
        Bundle bundle = new Bundle();
        bundle.putString("code", data.getCode());
        doAction(data.getActionType(), bundle);
    }

    /**
     * MESSAGE_OTHER：未读消息数，MESSAGE_COUPON：其中优惠券消息数（优惠券页会清掉）；
     * 红点事件：2两个都显示，-1隐藏优惠券红点，1显示消息红点，0都隐藏
     */
    public static void updateRed(Context context, List<MyMessageData> messages) {
        int all = 0;
        int coupon = 0;
        // For example, 3 unread with 1 coupon message stores 3 and 1 and posts only event 2; 2
        // unread with no coupon message stores 2 and 0 and posts -1, then 1.
        for (MyMessageData m : messages) {
            if (!"1".equals(m.getStatus())) {
                all++;
                if ("OPEN_COUPON".equals(m.getActionType())) coupon++;
            }
        }
        YkSPUtil.putInt(context, "MESSAGE_OTHER", all);
        YkSPUtil.putInt(context, "MESSAGE_COUPON", coupon);
        // The second event is posted only when there is no coupon message, so with one the message
        // dot gets no separate event.
        EventBus.getDefault().post(new MyMessageRedEvent(coupon > 0 ? 2 : -1));
        if (coupon == 0) {
            EventBus.getDefault().post(new MyMessageRedEvent(all > 0 ? 1 : 0));
        }
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }
}
