package cn.braletor.terminalsdk;

import android.app.Application;

/** Stand-in for the CIBN terminal SDK (not served here): init only remembers the channel. */
public class TerminalsSdk {
    private static final TerminalsSdk INSTANCE = new TerminalsSdk();
    private String channel;

    public static TerminalsSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String channel) {
        this.channel = channel;
    }
}
