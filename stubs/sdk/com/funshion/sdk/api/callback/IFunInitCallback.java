package com.funshion.sdk.api.callback;

/** Stand-in for the Funshion pay SDK (not served here): init result. */
public interface IFunInitCallback {
    void onInitSuccess(String message);

    void onInitFailed(int code, String message);
}
