package cn.braletor.terminalsdk.ams;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the CIBN terminal SDK (not served here): the AMS auth is a licence check, so this
 * stand-in always refuses. onError is called later on the main thread; onSuccess never.
 */
public class AmsClient {
    private static final AmsClient INSTANCE = new AmsClient();

    public static AmsClient getInstance() {
        return INSTANCE;
    }

    public void initAmsAuth(Context context, final AmsAuthLisitener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("AMS auth refused: no terminal licence here");
            }
        });
    }
}
