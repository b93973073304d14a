package com.xiaomi.mitv.client;

import android.content.Context;

import com.xiaomi.mitv.entity.OrderInfoParam;
import com.xiaomi.mitv.exception.MitvCommonException;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the Xiaomi TV pay SDK (not served here): there is no Xiaomi pay service, so
 * createShortkey always throws and no order is ever paid.
 */
public class MitvClient {
    public static void initContext(Context context) {
    }

    public static String createShortkey(OrderInfoParam param, int a, int b, boolean c)
            throws MitvCommonException, UnsupportedEncodingException {
        throw new MitvCommonException("not paid / service unavailable");
    }
}
