package cn.braletor.ott.education.utils;

/**
 * Gives the URL to play for a movie URL from the server. The server already sends playable URLs,
 * so it is returned as is ("" for null).
 */
public class PlayUrlUtil {

    public static String getPlayUrl(String movieUrl) {
        // Only surrounding whitespace is removed.
        return movieUrl == null ? "" : movieUrl.trim();
    }
}
