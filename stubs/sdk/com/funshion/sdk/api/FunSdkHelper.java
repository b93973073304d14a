package com.funshion.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.funshion.sdk.api.callback.IFunInitCallback;
import com.funshion.sdk.api.callback.IFunPayOrderCallback;

/**
 * Stand-in for the Funshion pay SDK (not served here): init succeeds, and a pay answers
 * onPayOrderFailed (not paid), both later on the main thread. Only a test's
 * completeNextPayForTest() makes the next pay answer onPayOrderSuccess.
 */
public class FunSdkHelper {
    private static final FunSdkHelper INSTANCE = new FunSdkHelper();
    private static boolean sPayNext;

    public static FunSdkHelper getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next pay reports success. */
    public static void completeNextPayForTest() {
        sPayNext = true;
    }

    public void funInit(Context context, final IFunInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitSuccess("init ok");
            }
        });
    }

    public void funPayOrderNoAccount(final PayOrderData data, final IFunPayOrderCallback callback) {
        final boolean paid = sPayNext;
        sPayNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPayOrderSuccess(data.orderCode);
                } else {
                    callback.onPayOrderFailed(-1, "not paid");
                }
            }
        });
    }

    /** The app tells the SDK the order finished; nothing to do here. */
    public void funOnPayOrderCompleted(boolean success) {
    }
}
