package com.xmxgame.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Shafa (xmxgame) pay SDK (not served here): pay answers status 12 (order
 * closed, not paid) later on the main thread. Only a test's completeNextPayForTest() makes the
 * next pay answer 11 (paid). The callback order id is the custom data's "name" (the order code).
 */
public class XMXPayManager {
    private static final XMXPayManager INSTANCE = new XMXPayManager();
    private static boolean sPayNext;

    public interface PayCallback {
        void OnStatusCallback(int status, PayInfo info);
    }

    public static void init(String key, String secret) {
    }

    public static XMXPayManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Test hook: the next pay reports success. */
    public static void completeNextPayForTest() {
        sPayNext = true;
    }

    public void pay(final PayInfo info, final PayCallback callback) {
        final int status = sPayNext ? 11 : 12;
        sPayNext = false;
        info.callbackOrderID = info.customData == null ? null : info.customData.optString("name", null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.OnStatusCallback(status, info);
            }
        });
    }
}
