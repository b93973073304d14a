package cn.braletor.ott.education.http.exception;

/**
 * A reply whose envelope is not a success, or data a
 * model rejects. Unchecked, because models throw it from map functions; HttpResultFunc keeps its
 * code.
 */
public class ServerException extends RuntimeException {

    private final String code;

    public ServerException(String code, String message) {
        super(message);
        // Stored as given and may be null; ApiException then substitutes UNKNOWN_ERROR.
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
