package cn.braletor.terminalsdk.ams;

/** Stand-in for the CIBN terminal SDK (not served here): AMS auth listener (name spelled as the SDK does). */
public interface AmsAuthLisitener {
    void onSuccess(int responseCode, String message);

    void onError(String error);
}
