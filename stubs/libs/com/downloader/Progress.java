// Stand-in for PRDownloader's Progress (the library is not served here).
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
