package cn.braletor.terminalsdk.player;

import cn.braletor.terminalsdk.bean.PlayerClientBean;

/** Stand-in for the CIBN terminal SDK (not served here): playback reports, kept as last values only. */
public class PlayerClient {
    private static final PlayerClient INSTANCE = new PlayerClient();
    private PlayerClientBean videoDisc;
    private int position;

    public static PlayerClient getInstance() {
        return INSTANCE;
    }

    public void setVideoDisc(PlayerClientBean bean) {
        videoDisc = bean;
    }

    public void setTimeTick(int position) {
        this.position = position;
    }

    public void onPlayerDestroy(int position) {
        this.position = position;
        videoDisc = null;
    }
}
