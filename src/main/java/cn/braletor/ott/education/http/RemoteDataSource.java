package cn.braletor.ott.education.http;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client. Every RetrofitService method
 * names its server group in the "url_name" header; the interceptor below removes that header and
 * resolves the relative path against the AppConstant base URL of the group.
 */
public class RemoteDataSource {

    /**
     * Header each service method uses to name its server group; it is stripped before sending.
     */
    private static final String URL_NAME = "url_name";
    // Retrofit needs a fixed base; the interceptor replaces it on every request.
    private static final String PLACEHOLDER_BASE = "http://127.0.0.1/";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RemoteDataSource instance;
    private final RetrofitService service;

    private RemoteDataSource() {
        // A connect, read or write timeout raises an IOException, which HttpResultFunc maps to
        // NETWORK_ERROR.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new BaseUrlInterceptor())
                .build();
        service = new Retrofit.Builder()
                .baseUrl(PLACEHOLDER_BASE)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    public static RemoteDataSource getInstance() {
        if (instance == null) {
            synchronized (RemoteDataSource.class) {
                // The second check stops two threads that both saw null from each building a
                // client.
                if (instance == null) {
                    instance = new RemoteDataSource();
                }
            }
        }
        return instance;
    }

    public RetrofitService Apiservice() {
        return service;
    }

    /**
     * The AppConstant base URL for a url_name key; read on each request, because the settings are
     * loaded after start. Null for an unknown key.
     */
    private static String baseFor(String key) {
        // key is never null here: the interceptor checks first, and a switch on a null String
        // would throw.
        switch (key) {
            case "oms":
                return AppConstant.OMS_BASE_URL;
            case "ums":
                return AppConstant.UMS_BASE_URL;
            case "crm":
                return AppConstant.CRM_BASE_URL;
            case "bms":
                return AppConstant.BMS_BASE_URL;
            case "vod":
                return AppConstant.VOD_BASE_URL;
            case "wms":
                return AppConstant.WMS_BASE_URL;
            case "ccms":
                return AppConstant.CARD_BASE_URL;
            case "report":
                return AppConstant.REPORT_BASE_URL;
            case "ding":
                return AppConstant.DING_BASE_URL;
            default:
                return null;
        }
    }

    private static class BaseUrlInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String key = request.header(URL_NAME);
            if (key != null) {
                Request.Builder builder = request.newBuilder().removeHeader(URL_NAME);
                String base = baseFor(key);
                // The trailing slash makes resolve keep the last segment: base path /api resolves
                // "user" to /user, while /api/ gives /api/user.
                HttpUrl baseUrl = TextUtils.isEmpty(base) ? null
                        : HttpUrl.parse(base.endsWith("/") ? base : base + "/");
                // A missing or malformed base leaves the placeholder URL as it is.
                if (baseUrl != null) {
                    HttpUrl old = request.url();
                    // encodedPath always starts with "/", so this cannot fail; dropping it keeps
                    // the base path, e.g. /user/info on base /api/ gives /api/user/info.
                    String relative = old.encodedPath().substring(1);
                    if (old.encodedQuery() != null) {
                        relative += "?" + old.encodedQuery();
                    }
                    HttpUrl url = baseUrl.resolve(relative);
                    if (url != null) {
                        builder.url(url);
                    }
                }
                // Built even when the URL is unchanged, so the url_name header never reaches the
                // server.
                request = builder.build();
            }
            AppConstant.lastRequestUrl = request.url().toString();
            return chain.proceed(request);
        }
    }
}
