/*
 * Shows a textbook PDF by name, from local storage if it is already saved, otherwise from its URL.
 * onCreate asks for write-storage permission, reads "url" and "name", and builds the path
 * Textbook.pdftext/name.pdf. An existing file opens in PDFView. A URL containing
 * "gujarat-education" goes to an external PDF viewer and the activity finishes. Any other URL
 * loads in a WebView behind a progress card that MyBrowser hides. The download button shows a
 * rewarded ad, and after a rewarded close checkanddownload fetches the file with PRDownloader.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class WebviewActivity extends AppCompatActivity implements View.OnClickListener, OnPageErrorListener {
    /**
     * Static, so every instance shares it; it holds the last "requesttime" value read in
     * onRequestPermissionsResult.
     */
    public static int requestCount = 1;
    private WebView wbview;
    private PDFView pdfView;
    private String url;
    private String name;
    private ImageView back, download;
    private TextView title;
    /**
     * Matched in onRequestPermissionsResult to recognise the storage permission answer.
     */
    private int PERMISSION_REQUEST_CODE = 123;
    /**
     * Set once in onCreate from the name; onClick and checkanddownload check the same path again.
     */
    File file;
    private CardView cdprogress;
    private TextView tvprogress;
    private LinearLayout banner;
    private NetworkChangeReceiver reciever;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by onRewarded or onRewardedVideoCompleted and never set back to false in this class, so
     * after one reward every later ad close goes on to the download path.
     */
    private boolean isVideoComplete = false;

    /**
     * Returns non-Drive URLs, and Drive URLs that already contain export=download, unchanged.
     * Otherwise the file id is the second-to-last path segment: path /file/d/ABC/view splits into
     * "", file, d, ABC, view, so ABC becomes the id in the uc?id=ABC&export=download form. A URI
     * that fails to parse returns the input unchanged.
     */
    public static String createDownloadUrlFromDriveUrl(String shareUrl) {
        if (!shareUrl.contains("drive.google.com")) {
            return shareUrl;
        } else {
            if (!shareUrl.contains("export=download")) {
                try {
                    URI shareUri = new URI(shareUrl);
                    String[] pathChunks = shareUri.getPath().split("/");
                    String fileId = pathChunks[pathChunks.length - 2];
                    String downloadUri = "https://drive.google.com/uc?id=";
                    downloadUri = downloadUri + fileId;
                    downloadUri = downloadUri + "&export=download";
                    return downloadUri;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return shareUrl;
                }
            } else {
                return shareUrl;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Created once here; loadReward loads it on each onResume, and onClick attaches its
        // listener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        // The request is made up front; the answer arrives in onRequestPermissionsResult.
        if (!checkPermission()) {
            requestPermission();
        }

        Intent mIntent = getIntent();

        if (mIntent != null) {
            url = mIntent.getStringExtra("url");
            name = mIntent.getStringExtra("name");
        }
        wbview = findViewById(R.id.wb_view);
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        download = findViewById(R.id.download);
        pdfView = findViewById(R.id.pdfView);
        cdprogress = findViewById(R.id.cd_progress);
        tvprogress = findViewById(R.id.tv_progress);
        banner = findViewById(R.id.ll_banner);

        title.setText("" + name);

        ShoterUtils.showBannerAds(WebviewActivity.this, banner, DataProccessor.getStr("admob_banner_id"), AdSize.SMART_BANNER);

        back.setOnClickListener(this);
        download.setOnClickListener(this);

        // The saved file is keyed only by the "name" extra, and downloadfile writes to this same
        // directory and file name.
        file = new File(Textbook.pdftext + File.separator + name + ".pdf");

        if (file.exists()) {
            wbview.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            showpdf(file);
        } else {
            cdprogress.setVisibility(View.VISIBLE);
            wbview.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);

            wbview.setWebViewClient(new MyBrowser());

            wbview.getSettings().setLoadsImagesAutomatically(true);
            wbview.getSettings().setJavaScriptEnabled(true);

            // allow pinch to zooom
            wbview.getSettings().setSupportZoom(true);

            // allow pan & zoom
            wbview.getSettings().setBuiltInZoomControls(true);
            wbview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // These links are never shown in the WebView: they are opened as application/pdf with
            // NO_HISTORY through ShoterUtils.showInterAds, and this activity finishes at once.
            if (url.contains("gujarat-education")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                ShoterUtils.showInterAds(WebviewActivity.this, intent);
                finish();
            } else {
                wbview.loadUrl(url);
            }
        }
    }

    private void showpdf(File file) {

        // No password, opening at page 0 with vertical swiping; page load errors go to this
        // activity's onPageError.
        pdfView.fromFile(file)
                .password(null)
                .defaultPage(0)
                .enableSwipe(true)

                .swipeHorizontal(false)
                .enableDoubletap(true)
                .onPageError(this)
                .load();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.download:
                // Only a missing file starts the reward flow. If the ad is not loaded, only a log
                // line is written. Each tap sets a new listener that replaces the last one, and
                // the download starts only from onRewardedVideoAdClosed.
                if (!file.exists()) {
                    if(mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                        ShoterUtils.showLog(ShoterUtils.SU_LOGGER.MESSAGE, "Load");
                    } else {
                        ShoterUtils.showLog(ShoterUtils.SU_LOGGER.MESSAGE, "Not Load");
                    }

                    mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {}

                        @Override
                        public void onRewardedVideoAdOpened() {}

                        @Override
                        public void onRewardedVideoStarted() {}

                        @Override
                        public void onRewardedVideoAdClosed() {
                            // Closing without a reward does nothing. With a reward, a missing
                            // permission is requested instead of downloading, and a grant in
                            // onRequestPermissionsResult does not resume the download, so the user
                            // must tap again.
                            if(isVideoComplete) {
                                if (!checkPermission()) {
                                    requestPermission();
                                } else {
                                    checkanddownload();
                                }
                            }
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            isVideoComplete = true;
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {}

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int i) {}

                        @Override
                        public void onRewardedVideoCompleted() {
                            isVideoComplete = true;
                        }
                    });

                } else {
                    Toast.makeText(this, "File Already Downloaded.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens the file if it now exists; otherwise it downloads to Textbook.pdftext as name.pdf,
     * converting a Drive share link to a direct download link first.
     */
    private void checkanddownload() {
        if (file.exists()) {
            showpdf(file);
        } else {
            downloadfile(createDownloadUrlFromDriveUrl(url), Textbook.pdftext, name);
        }
    }

    private void downloadfile(String url, File pdftext, String name) {
        cdprogress.setVisibility(View.VISIBLE);

        // Appending "" turns the directory File into its path string for PRDownloader's directory
        // argument.
        PRDownloader.download(url, pdftext + "", name + ".pdf")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        long per = progress.currentBytes * 100 / progress.totalBytes;

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Success only hides the progress card; the PDF is not opened here. Later
                        // taps see the file as existing, and the next launch of this screen shows
                        // it in PDFView.
                        Toast.makeText(WebviewActivity.this, "File Download Success.", Toast.LENGTH_SHORT).show();
                        cdprogress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        cdprogress.setVisibility(View.GONE);
                        Toast.makeText(WebviewActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Keeps every followed link inside this WebView and reveals the view when a page finishes
     * loading.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true stops the system from handing it
            // to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (wbview.getVisibility() == View.GONE) {
                wbview.setVisibility(View.VISIBLE);
            }
            // The card is hidden after every finished page, including pages reached through links.
            cdprogress.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On denial, the permission is asked again while the stored "requesttime" is at most 2,
        // adding one each time. Past that, the count resets to 1 and a toast points to settings.
        // Starting from 1: a denial stores 2 and asks again, another stores 3 and asks again, and
        // the third resets to 1 and shows the toast. A grant does nothing here.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!storageAccepted) {
                    if (DataProccessor.getInt("requesttime") <= 2) {
                        requestCount = DataProccessor.getInt("requesttime");
                        DataProccessor.setInt("requesttime", requestCount + 1);
                        requestPermission();
                    } else {
                        DataProccessor.setInt("requesttime", 1);
                        Toast.makeText(this, "Allow storage permission inside setting", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(WebviewActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(WebviewActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Seeds the stored "adreward" unit id from the reward resource while it still reads
     * "defValue". It then loads only when no ad is loaded, so repeated resumes do not reload a
     * ready ad.
     */
    public void loadReward() {
        if(DataProccessor.getStr("adreward").equals("defValue")) {
            DataProccessor.setStr("adreward", this.getResources().getString(R.string.reward));
        }

        if(!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(DataProccessor.getStr("adreward") , new AdRequest.Builder().addTestDevice(ShoterUtils.admobTestDeviceId).build());
        }
    }

    @Override
    protected void onResume() {
        // Closes the progress dialog held in ShoterUtils when this screen returns, if one is set.
        if (ShoterUtils.progressDialog != null) {
            ShoterUtils.progressDialog.dismiss();
        }
        loadAds();
        loadReward();

        super.onResume();
        reciever = new NetworkChangeReceiver();
        registerReceiver(reciever, Textbook.intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(reciever);
    }

    /**
     * Uses the same unit id choice as TextbookActivity: the resource id in test mode or while the
     * stored id is "defValue", otherwise the stored "interstialId". A new shared interstitial
     * bound to this activity is created on each resume.
     */
    public void loadAds() {
        String intersitialId;
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(this);

        if (ShoterUtils.isForTest) {
            intersitialId = this.getResources().getString(R.string.interstitial_ad_unit_id);
        } else {
            if (DataProccessor.getStr("interstialId").equals("defValue")) {
                intersitialId = this.getResources().getString(R.string.interstitial_ad_unit_id);
            } else {
                intersitialId = DataProccessor.getStr("interstialId");
            }
        }

        ShoterUtils.interstitialAdMobAd.setAdUnitId(intersitialId);
        AdRequest request = new AdRequest.Builder().addTestDevice("FF8F84EC511D447310ABB0EFDCF20A6F").addTestDevice(ShoterUtils.admobTestDeviceId).build();
        ShoterUtils.interstitialAdMobAd.loadAd(request);
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }
}
