/*
 * Plain holder of a hot-fix reply: a fix string, a restart flag and a url, read through getters.
 */
package cn.braletor.ott.education.tinker.bean;

/** deviceHotFix payload. */
public class HotFixBean {
    private String fix;
    private boolean restart;
    private String url;

    public String getFix() { return fix; }
    public boolean isRestart() { return restart; }
    public String getUrl() { return url; }
}
