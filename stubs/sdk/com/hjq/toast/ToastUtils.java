package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the ToastUtils 8.x library (not served here): show() puts the text into the style's
 * view and shows it as a real Toast on the main thread, replacing the one before.
 */
public final class ToastUtils {
    private static Application sApp;
    private static IToastStyle<TextView> sStyle;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application, IToastStyle<TextView> style) {
        sApp = application;
        sStyle = style;
    }

    public static void show(final CharSequence text) {
        if (sApp == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        TextView view = sStyle.createView(sApp);
        view.setText(text);
        sToast = new Toast(sApp);
        sToast.setView(view);
        sToast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
        sToast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        sToast.show();
    }
}
