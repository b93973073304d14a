package cn.braletor.ott.education.entity;

/** requestWallpaper payload. */
public class WallPaperData {
}
