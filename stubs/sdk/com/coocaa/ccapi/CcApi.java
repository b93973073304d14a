package com.coocaa.ccapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Coocaa pay SDK (not served here): purchase answers code 1 (not paid) later on
 * the main thread. Only a test's completeNextPayForTest() makes the next purchase answer 0 (paid).
 */
public class CcApi {
    private static boolean sPayNext;

    public interface PurchaseCallBack {
        void onCallBack(int code, String message, String tradeId, String extra);
    }

    public CcApi(Context context) {
    }

    /** Test hook: the next purchase reports success. */
    public static void completeNextPayForTest() {
        sPayNext = true;
    }

    public void purchase(final OrderData order, final PurchaseCallBack callBack) {
        final boolean paid = sPayNext;
        sPayNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onCallBack(paid ? 0 : 1, paid ? "paid" : "not paid", order.tradeId, null);
            }
        });
    }
}
