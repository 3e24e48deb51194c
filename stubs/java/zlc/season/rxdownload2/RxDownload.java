// Stand-in for RxDownload2's zlc.season.rxdownload2.RxDownload: downloads with OkHttp and reports progress.
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {
    private static RxDownload sInstance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized RxDownload getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RxDownload();
        }
        return sInstance;
    }

    /**
     * Emits a status each time the percent done changes and completes once savePath/saveName holds
     * the whole file. The bytes go to a ".part" file renamed at the end, so the final name never
     * holds a partial download. Disposing cancels the request.
     */
    public Observable<DownloadStatus> download(String url, String saveName, String savePath) {
        return Observable.create(emitter -> {
            Call call = client.newCall(new Request.Builder().url(url).build());
            emitter.setCancellable(call::cancel);
            File file = new File(savePath, saveName);
            File part = new File(savePath, saveName + ".part");
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = response.body().contentLength();
                file.getParentFile().mkdirs();
                long done = 0;
                long percent = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        DownloadStatus status = new DownloadStatus(done, total);
                        if (status.getPercentNumber() != percent) {
                            percent = status.getPercentNumber();
                            emitter.onNext(status);
                        }
                    }
                }
                if (!part.renameTo(file)) {
                    throw new IOException("Cannot rename " + part);
                }
                emitter.onNext(new DownloadStatus(done, done));
                emitter.onComplete();
            } catch (IOException e) {
                part.delete();
                emitter.tryOnError(e);
            }
        });
    }
}
