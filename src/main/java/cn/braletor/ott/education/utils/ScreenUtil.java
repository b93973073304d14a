/*
 * Converts dp to pixels, rounding to nearest: 10 dp at density 1.5 gives 15 px.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
