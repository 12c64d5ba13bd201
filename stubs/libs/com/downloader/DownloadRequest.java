// Stand-in for PRDownloader's request (the library is not served here). It downloads for real over
// HTTP on a background thread into a ".temp" file that becomes fileName when complete, and calls
// its listeners on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger ids = new AtomicInteger();
    private final String url, dirPath, fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    /** Nothing pauses or cancels a download here, so these listeners are never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /**
     * Each call starts a new thread and overwrites any leftover .temp file, so a partial download
     * is never resumed as PRDownloader resumes it.
     */
    public int start(final OnDownloadListener listener) {
        new Thread(() -> {
            try {
                main.post(() -> { if (startListener != null) startListener.onStartOrResume(); });
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                long total = connection.getContentLengthLong();
                File dir = new File(dirPath);
                dir.mkdirs();
                File temp = new File(dir, fileName + ".temp");
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[16384];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final Progress progress = new Progress(done, total);
                        main.post(() -> { if (progressListener != null) progressListener.onProgress(progress); });
                    }
                }
                if (!temp.renameTo(new File(dir, fileName))) {
                    throw new IOException("cannot rename " + temp);
                }
                main.post(listener::onDownloadComplete);
            } catch (IOException e) {
                // Only a message is kept, whereas PRDownloader's Error also tells server errors
                // from connection errors.
                main.post(() -> listener.onError(new Error(e.toString())));
            }
        }).start();
        return ids.incrementAndGet();
    }
}
