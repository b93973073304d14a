/*
 * Carries a single wallpaper picture URL, null when absent.
 */
package cn.braletor.ott.education.entity;

/** requestWallpaper payload. */
public class WallPaperData {
    private String pictureUrl;

    public String getPictureUrl() { return pictureUrl; }
}
