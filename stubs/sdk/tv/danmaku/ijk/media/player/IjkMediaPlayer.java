package tv.danmaku.ijk.media.player;

/** Stand-in for the ijkplayer library (not served here): no native code, so these calls do nothing. */
public class IjkMediaPlayer {
    /**
     * The library loads its native libraries here, once, through the given loader; this stub
     * ignores the loader and loads nothing.
     */
    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
