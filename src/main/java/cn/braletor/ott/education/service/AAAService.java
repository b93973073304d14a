package cn.braletor.ott.education.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.event.GlobalEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the missing AAAService, started by GuideActivity: it keeps the network state
 * (AppConstant.netType / isNetConnect) and posts GlobalEvent(2) when it changes.
 */
public class AAAService extends Service {

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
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
        readNetState();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    //网络类型：0-无网络 1-wifi 2-有线 3-其他
    private void readNetState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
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
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
