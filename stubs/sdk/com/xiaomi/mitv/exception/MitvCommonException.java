package com.xiaomi.mitv.exception;

/** Stand-in for the Xiaomi TV pay SDK (not served here): its checked error. */
public class MitvCommonException extends Exception {
    public MitvCommonException(String message) {
        super(message);
    }
}
