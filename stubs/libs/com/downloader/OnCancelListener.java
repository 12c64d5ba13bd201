// Stand-in for PRDownloader's OnCancelListener (the library is not served here).
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
