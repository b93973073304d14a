package com.bytedance.boost_multidex;

import android.content.Context;

/** Stand-in for BoostMultiDex (not served here): a plain no-op, as the host loads all classes itself. */
public class BoostMultiDex {
    /**
     * On Android versions before 5.0 the library loads the secondary dex files here; this stub
     * does nothing on any version.
     */
    public static void install(Context context) {
    }
}
