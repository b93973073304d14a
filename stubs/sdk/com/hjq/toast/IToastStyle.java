package com.hjq.toast;

import android.app.Application;
import android.view.View;

/** Stand-in for the ToastUtils 8.x library (not served here): the style that builds the toast view. */
public interface IToastStyle<V extends View> {
    V createView(Application application);

    int getGravity();

    int getXOffset();

    int getYOffset();
}
