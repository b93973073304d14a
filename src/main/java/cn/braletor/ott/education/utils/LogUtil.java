/*
 * Forwards each call to android.util.Log only when the shared static level is at or below that
 * call's priority, so raising the level drops the less important calls.
 */
package cn.braletor.ott.education.utils;

import android.util.Log;

/**
 * Log wrapper with a global level: messages below the level are dropped.
 */
public class LogUtil {
    public static final int verbose = Log.VERBOSE;
    public static final int debug = Log.DEBUG;
    public static final int info = Log.INFO;
    public static final int warn = Log.WARN;
    public static final int error = Log.ERROR;
    /**
     * One above the highest platform priority, so setLevel(nothing) silences every method here.
     */
    public static final int nothing = Log.ASSERT + 1;

    private static int level = verbose;

    /**
     * Example: setLevel(warn) keeps w and e and drops v, d and i.
     */
    public static void setLevel(int l) {
        level = l;
    }

    public static void v(String tag, String msg) {
        if (level <= verbose) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (level <= debug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (level <= info) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (level <= warn) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (level <= error) Log.e(tag, msg);
    }
}
