// Stand-in for PRDownloader (com.mindorks.android:prdownloader is not served here): downloads a URL
// into dirPath/fileName over HTTP on a background thread; see DownloadRequest.
package com.downloader;

public class PRDownloader {
    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
