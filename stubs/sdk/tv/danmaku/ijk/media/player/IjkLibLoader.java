package tv.danmaku.ijk.media.player;

/** Stand-in for the ijkplayer library (not served here): loader of the native libraries. */
public interface IjkLibLoader {
    void loadLibrary(String libName);
}
