package cn.braletor.ott.education.http.exception;

/**
 * The one error type the views receive. errorCode is never
 * null (views switch on it): a server code, or one of the local codes below. errorName is the
 * AppConstant request code a presenter attaches, "" until set.
 */
public class ApiException extends RuntimeException {

    /** Any failure that is not one of the kinds below. */
    public static final String UNKNOWN_ERROR = "90000000";
    /** Timeout, refused connection, unknown host or other I/O failure. */
    public static final String NETWORK_ERROR = "90000001";
    /** A reply that could not be parsed. */
    public static final String PARSE_ERROR = "90000002";

    private final String errorCode;
    /**
     * Not final, because the presenter sets it after the exception is built.
     */
    private String errorName = "";

    public ApiException(Throwable cause, String errorCode) {
        // A null cause leaves both message and cause null instead of throwing.
        super(cause == null ? null : cause.getMessage(), cause);
        // A null code becomes UNKNOWN_ERROR, so views can switch on it without a null check.
        this.errorCode = errorCode == null ? UNKNOWN_ERROR : errorCode;
    }

    public ApiException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode == null ? UNKNOWN_ERROR : errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        // Null becomes "", so getErrorName never returns null.
        this.errorName = errorName == null ? "" : errorName;
    }
}
