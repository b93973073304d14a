/*
 * Callback set for a media player's states: pause, prepared, info, completion, errors and resume.
 */
package cn.braletor.ott.education.listener;

public  interface MediaPlayStateListener {
    public void onPause();
    public void onPrepared();
    public void onInfo();
    public void onComplet();
    public void onError(int what, int extra);
    public void onPlayerError();
    public void onResume(boolean isFull,boolean islcEnd);
}
