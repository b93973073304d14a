package com.funshion.sdk.api.callback;

/** Stand-in for the Funshion pay SDK (not served here): pay result. */
public interface IFunPayOrderCallback {
    void onPayOrderSuccess(String message);

    void onPayOrderFailed(int code, String message);

    void onPayOrderCancel(int code);
}
