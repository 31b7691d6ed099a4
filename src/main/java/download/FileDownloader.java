/*
 * Downloads one URL into dirPath/fileName on a new background thread using OkGo's shared OkHttp
 * client, streaming the body in 8 KB chunks. download returns a builder whose build gives the
 * downloader; set the progress listener before start. Progress and completion callbacks are posted
 * to the main looper. On failure the file is deleted and the error logged, and no listener is
 * called.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.LogUtils;
import downloadlistener.OnDownloadCompleteListener;
import downloadlistener.OnDownloadProgressListener;
import downloadmodel.DownloadPriority;

import com.lzy.okgo.OkGo;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a folder on the app's HTTP client, reporting progress and completion on the
 * main thread. A failed download is logged and its partial file removed.
 */
public class FileDownloader {

    private final String url;
    private final File file;
    private OnDownloadProgressListener progressListener;

    private FileDownloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(new FileDownloader(url, new File(dirPath, fileName)));
    }

    public static class Builder {
        private final FileDownloader request;

        Builder(FileDownloader request) {
            this.request = request;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Builder setPriority(DownloadPriority priority) {
            return this;
        }

        public FileDownloader build() {
            return request;
        }
    }

    public FileDownloader setOnProgressListener(OnDownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void start(final OnDownloadCompleteListener completeListener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
                // A status outside 2xx becomes an exception, so it follows the same delete-and-log
                // path as a network error.
                if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                // OkHttp reports -1 when the server sends no length, and that value is passed to
                // onProgress as the total.
                final long total = response.body().contentLength();
                // Creates the folder if it is missing; if the file still cannot be opened,
                // FileOutputStream throws and the catch below handles it.
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        written += n;
                        // The posted lambda needs an effectively final value, so it captures this
                        // copy of the running count.
                        final long done = written;
                        if (progressListener != null) main.post(() -> progressListener.onProgress(done, total));
                    }
                }
                // Posted after both streams are closed, so the file is complete when the listener
                // runs.
                main.post(completeListener::onDownloadComplete);
            } catch (Exception e) {
                // Removes any partial file.
                file.delete();
                LogUtils.logTagged("FileDownloader", url + ": " + e.getMessage());
            }
        }).start();
    }
}
