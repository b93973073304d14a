/*
 * Runs as a background service that the system recreates after killing it, and it has two jobs.
 * The network job reads ConnectivityManager into AppConstant once at creation and again on each
 * connectivity broadcast. It posts GlobalEvent(2) only when the derived type number differs from
 * before. The message job fetches the member's messages on io and hands them, on the main thread,
 * to MyMessageActivivy.updateRed; it runs at creation and on every OutLoginEvent. onDestroy
 * disposes pending requests and unregisters both the EventBus subscriber and the receiver.
 */
package cn.braletor.ott.education.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.event.GlobalEvent;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.mvp.view.MyMessageActivivy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AAAService: started by GuideActivity: it keeps the network state
 * (AppConstant.netType / isNetConnect) and posts GlobalEvent(2) when it changes, and the member's
 * unread message counts (SP MESSAGE_OTHER, and MESSAGE_COUPON of those) for the My tab's red dots,
 * at start and after each login change.
 */
public class AAAService extends Service {

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change of type posts. Wifi to ethernet (1 to 2) posts once, while a broadcast
            // that leaves the type at 1 posts nothing.
            int old = AppConstant.netType;
            readNetState();
            if (old != AppConstant.netType) {
                EventBus.getDefault().post(new GlobalEvent(2));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Reading the state before registering fills AppConstant right away, so callers see a
        // value before the first broadcast.
        readNetState();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        EventBus.getDefault().register(this);
        checkMessages();
    }

    //登录页先发事件再存token，所以排到之后处理
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLoginChanged(OutLoginEvent event) {
        checkMessages();
    }

    //未读消息数与红点，和消息页同一规则（MyMessageActivivy.updateRed）
    private void checkMessages() {
        // Without a token no request is made; a login event that arrives after the token is stored
        // triggers the fetch.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) return;
        // Fetches page 1 with up to 100 messages. Errors are dropped silently, so updateRed is not
        // called and the red dots keep their last state.
        disposables.add(RemoteDataSource.getInstance().Apiservice()
                .getMyMessages(AppConstant.memberCode, 1, 100, AppConstant.extraInformation)
                .map(new BmsServerResultFunc<List<MyMessageData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> MyMessageActivivy.updateRed(this, list), e -> {
                }));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which runs the
        // setup in onCreate again.
        return START_STICKY;
    }

    //网络类型：0-无网络 1-wifi 2-有线 3-其他
    private void readNetState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A null manager, no active network and a network that is not connected all count as type
        // 0, which also clears isNetConnect.
        if (info == null || !info.isConnected()) {
            AppConstant.netType = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            AppConstant.netType = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            AppConstant.netType = 2;
        } else {
            AppConstant.netType = 3;
        }
        AppConstant.isNetConnect = AppConstant.netType != 0;
    }

    @Override
    public void onDestroy() {
        // Disposing first stops a pending message request from calling updateRed after the service
        // is gone.
        disposables.dispose();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
