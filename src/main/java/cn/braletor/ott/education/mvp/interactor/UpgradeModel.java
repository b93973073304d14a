/*
 * Downloads a URL to a local file and reports progress as whole percentages. The emitter copies
 * the body in 8 KB chunks and emits each new percentage up to 99. It emits 100 only after the
 * streams are closed. Errors, including a failed HTTP status, resume through HttpResultFunc; the
 * download runs on the io scheduler and progress arrives on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.UpgradeContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpgradeModel extends BaseModel implements UpgradeContract.Model {

    @Override
    public Observable<Integer> download(String url, File file) {
        return Observable.<Integer>create(emitter -> {
            // A new client with a 15-second connect timeout is built for each download; other
            // timeouts keep OkHttp's defaults.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // The code is "HTTP" plus the status padded to four digits; a 404 gives
                    // "HTTP0404".
                    throw new ServerException(String.format(Locale.US, "HTTP%04d", response.code()), "下载失败");
                }
                long total = response.body().contentLength();
                long read = 0;
                int last = -1;
                // Creates any missing parent folders; the result is not checked, so a failure here
                // surfaces as the FileOutputStream error below.
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // The loop ends at end of stream or as soon as the subscriber disposes.
                    for (int n; (n = in.read(buf)) > 0 && !emitter.isDisposed(); ) {
                        out.write(buf, 0, n);
                        read += n;
                        // Scaling by 99 keeps in-loop progress below 100; 5,000 of 10,000 bytes
                        // gives 49. With an unknown length of -1, progress stays 0 until the end.
                        int percent = total > 0 ? (int) (read * 99 / total) : 0;
                        // Only changed values are emitted, so even a large file sends at most
                        // about a hundred progress events rather than one per chunk.
                        if (percent != last) {
                            last = percent;
                            emitter.onNext(percent);
                        }
                    }
                }
            }
            // Reached only after try-with-resources has closed the response and both streams, so
            // 100 means the file is fully written.
            emitter.onNext(100);
            emitter.onComplete();
        }).onErrorResumeNext(new HttpResultFunc<Integer>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
