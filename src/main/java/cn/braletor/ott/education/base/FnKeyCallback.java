package cn.braletor.ott.education.base;

import android.content.Context;
import android.view.KeyEvent;

/**
 * A screen sets one on BaseActivity, which offers every key
 * to it first; returning true consumes the key.
 */
public abstract class FnKeyCallback {

    /**
     * The context is not used by this base class.
     */
    public FnKeyCallback(Context context) {
    }

    public abstract boolean dispatchFnKeyEvent(KeyEvent event);
}
