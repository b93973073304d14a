package cn.braletor.ott.education.http.func;

import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ServerException;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * Turns any failure of a request chain into an
 * ApiException with a non-null code, for onErrorResumeNext.
 */
public class HttpResultFunc<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable throwable) {
        // Emitted as an error instead of thrown, so onErrorResumeNext hands it on to onError.
        return Observable.error(toApiException(throwable));
    }

    /**
     * Server codes are kept; an HTTP status gives "HTTP0404"-style codes; I/O failures give
     * NETWORK_ERROR and parse failures PARSE_ERROR.
     */
    public static ApiException toApiException(Throwable e) {
        // Converted exceptions pass through unchanged, so running the mapping twice keeps the
        // first code.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof ServerException) {
            return new ApiException(e, ((ServerException) e).getCode());
        }
        if (e instanceof HttpException) {
            int status = ((HttpException) e).code();
            // Zero-padded to four digits: status 404 gives "HTTP0404" and 500 gives "HTTP0500".
            return new ApiException(e, String.format(Locale.US, "HTTP%04d", status));
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, ApiException.PARSE_ERROR);
        }
        // Covers SocketTimeoutException, ConnectException and UnknownHostException.
        if (e instanceof IOException) {
            return new ApiException(e, ApiException.NETWORK_ERROR);
        }
        // A null e also ends here; the constructor accepts a null cause.
        return new ApiException(e, ApiException.UNKNOWN_ERROR);
    }
}
