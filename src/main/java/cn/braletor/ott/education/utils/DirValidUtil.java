package cn.braletor.ott.education.utils;

import android.content.Context;

import java.io.File;

import cn.braletor.ott.education.AppConstant;

/**
 * Picks a writable directory for downloads (the app's external files dir, else its internal files
 * dir) and stores it, ending with "/", in AppConstant.sdcardPath.
 */
public class DirValidUtil {

    public static String getValidPath(Context context) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Falls back to internal storage when the external dir is missing, cannot be created or is
        // not writable.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getFilesDir();
        }
        // The trailing "/" lets callers append a file name directly, e.g. sdcardPath +
        // downApkPath.
        String path = dir.getAbsolutePath() + "/";
        AppConstant.sdcardPath = path;
        return path;
    }
}
