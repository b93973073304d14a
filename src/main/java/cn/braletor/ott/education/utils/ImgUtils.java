/*
 * Turns a stored picture path into the URL to load. getAsImgUrl first resolves the path with
 * getSpecialUrl and only then appends the size query, so the query always lands on the final
 * address. Both methods read the shared base address on each call, and an unknown type or an empty
 * base leaves out that step.
 */
package cn.braletor.ott.education.utils;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;

/**
 * Image URL helpers: relative picture paths are resolved on AppConstant.ALIYUNAddress, and a
 * resize query is added for the poster size of each layout type.
 */
public class ImgUtils {

    public static String getAsImgUrl(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String full = getSpecialUrl(url);
        // A URL that already carries a processing query is returned unchanged, so the resize is
        // never added twice.
        if (full.contains("x-oss-process=")) {
            return full;
        }
        int w;
        int h;
        switch (type) {
            case 3: w = 250; h = 375; break;
            case 6: w = 850; h = 370; break;
            case 7: w = 405; h = 234; break;
            case 8: w = 257; h = 375; break;
            case 10: w = 553; h = 370; break;
            case 11: w = 1740; h = 370; break;
            case 12: w = 1740; h = 234; break;
            case 13: w = 256; h = 144; break;
            default: return full;
        }
        // Example: with a base ending in a slash, "a.jpg" and type 3 give base +
        // "a.jpg?x-oss-process=image/resize,w_250,h_375"; a URL that already holds "?" gets "&"
        // instead.
        return full + (full.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + w + ",h_" + h;
    }

    public static String getSpecialUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")
                || TextUtils.isEmpty(AppConstant.ALIYUNAddress)) {
            return url;
        }
        String base = AppConstant.ALIYUNAddress;
        // Joins with exactly one slash: if both sides have one, one is dropped; if one side has
        // one, they are joined directly; if neither has one, a slash is added.
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        return base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
    }
}
