/*
 * Opens one textbook for a standard and subject. It reads the book details from the launching
 * intent and asks the local database for the page offset of the book or part, then picks a path by
 * URL. Yumpu URLs show in a WebView unless a saved PDF already exists. URLs on the state education
 * site go to an external PDF viewer and this activity closes. Any other URL is downloaded with
 * PRDownloader into pdftext and shown with PDFView. Saved files are named from classid, bookname
 * and either the semester (standard 10 and below) or the part digit (above 10), and every path
 * checks those names before downloading. page must be made absolute in onCreate before showPDF
 * runs, because the PDF opens at that page.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.io.File;
import java.util.ArrayList;

import static com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook.pdftext;

public class PdfviewActivity extends AppCompatActivity implements OnPageErrorListener {

    private PDFView mypdfview;
    private TextView tvprogress;

    private CardView cdprogress, refresh;
    private String url;  //web this url
    private String downloadurl;  //download this url
    /**
     * Starts as "0" but is replaced by the intent extra. onCreate then turns it into an absolute
     * page (chapter page plus startfrom), which both the Yumpu page URL and showPDF use.
     */
    private String page = "0";
    private String bookname;
    private String classid;
    /**
     * The first and second URLs returned by geturlim. When they are equal, both semesters or parts
     * share one PDF, so a saved copy of the other one can be shown instead of downloading.
     */
    private String one, two;
    private String subid;
    private String subname;
    private String semester;
    /**
     * partno is the part digit taken from url, and yumppartno is the one taken from downloadurl.
     * Both become "" when a book has no parts, so the file-name concatenations and equals checks
     * can run.
     */
    private String value, yumppartno, partno;
    private WebView webview;
    private LinearLayout pageind;
    private ImageView download;
    /**
     * Absolute page as an int: the chapter page from the intent plus the database start offset.
     */
    private int page1;
    /**
     * Write-storage permission state, recorded in onCreate and set true again when the user grants
     * the request.
     */
    private boolean permissiongrant;
    private TextView title;
    /**
     * Network receiver created and registered in each onResume and unregistered in onPause, so
     * registrations stay paired.
     */
    private NetworkChangeReceiver reciever;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);

        mypdfview = findViewById(R.id.pdfView);
        tvprogress = findViewById(R.id.tv_progress);
        cdprogress = findViewById(R.id.cd_progress);
        refresh = findViewById(R.id.refresh);
        webview = findViewById(R.id.wv_pdfview);
        pageind = findViewById(R.id.page_ind);
        title = findViewById(R.id.tv_title);
        download = findViewById(R.id.download);





        pageind.setVisibility(View.VISIBLE);
        // The banner goes into the page_ind layout. Later branches hide that layout for direct
        // PDFs and keep it for Yumpu pages.
        ShoterUtils.showBannerAds(PdfviewActivity.this,pageind,DataProccessor.getStr("admob_banner_id"), AdSize.SMART_BANNER);

        // Every extra is read as a String. classid, page and url are parsed or edited below, so
        // the caller has to supply them.
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            downloadurl = intent.getStringExtra("downloadurl");
            bookname = intent.getStringExtra("bookname");
            classid = intent.getStringExtra("class");
            page = intent.getStringExtra("page");
            subid = intent.getStringExtra("subid");
            subname = intent.getStringExtra("subname");
            semester = intent.getStringExtra("semester");
            value = intent.getStringExtra("value");
        }


        // Above standard 10 the title uses value instead of the semester. For example, class "11",
        // value "Science" and subname "Physics" give "Standard 11 Science - Physics"; class "9",
        // semester "1" and "Maths" give "Standard 9 (Sem 1) - Maths".
        if (Integer.parseInt(classid)>10){
            title.setText("Standard"+" "+classid+" "+value+" - "+subname);

        }else{
            title.setText("Standard"+" "+classid+" "+"(Sem "+semester+")"+" - "+subname);

        }
        // Removes embedded double quotes from the stored URL before it is matched or loaded.
        url = url.replace("\"", "");

// The part digit is the first character of the trimmed last five characters. For example, a url
// ending in "part2.pdf" gives "2.pdf", so partno becomes "2".
if (url.contains("part")||url.contains("Part")){

        partno = url.substring(url.length() - 5).trim();
        partno = String.valueOf(partno.charAt(0));

        // With a part, the page offset and page total are looked up per part. Without one, they
        // are looked up per semester.
        startfrom = Textbook.mDBHelper.getstartfmpart(classid, subid, bookname, partno);

        total = Textbook.mDBHelper.gettotalpart(classid, subid, bookname, partno);
    }else{
// When url has no part marker, downloadurl is checked the same way, and its digit goes to
// yumppartno instead of partno.
if (downloadurl != null && (downloadurl.contains("part")||downloadurl.contains("Part"))){
    yumppartno = downloadurl.substring(downloadurl.length() - 5).trim();
    yumppartno = String.valueOf(yumppartno.charAt(0));


    startfrom = Textbook.mDBHelper.getstartfmpart(classid, subid, bookname, yumppartno);

    total = Textbook.mDBHelper.gettotalpart(classid, subid, bookname, yumppartno);

}else{
    startfrom = Textbook.mDBHelper.getstartfm(classid, subid, bookname,semester);

    total = Textbook.mDBHelper.gettotal(classid, subid, bookname,semester);
}
    }

       // Both strings must hold integers. For example, page "5" with startfrom "12" gives page1
       // 17, so the book opens at its 17th page.
       page1 = Integer.parseInt(page) + Integer.parseInt(startfrom);


          page=String.valueOf(page1);



        if (checkPermission()) {
            permissiongrant = true;
        } else {
            permissiongrant = false;
        }


        // Yumpu path: the web page is shown unless a PDF for this book was already saved, and the
        // download button is offered.
        if (url.contains("www.yumpu.com")) {
            download.setVisibility(View.VISIBLE);
            webview.setVisibility(View.VISIBLE);
            pageind.setVisibility(View.VISIBLE);
            mypdfview.setVisibility(View.GONE);

            // With no separate download URL, the Yumpu URL itself is used as the download source.
            if (downloadurl == null || downloadurl.isEmpty()) {
                downloadurl = url;
            }
            File file = null;
            if (yumppartno == null || yumppartno.isEmpty()) {
                yumppartno = "";
            }

            // Above standard 10 the name uses the part digit, which may be empty. For example,
            // class 11, "Physics" and part "2" give "Class11 Physics2.pdf", while class 9,
            // semester 1 gives "Class9 Physics Sem1.pdf".
            if (Integer.parseInt(classid) > 10) {
                file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + yumppartno+".pdf");
            } else {
                file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem"+semester+".pdf");
            }
            if (file.exists()) {
                download.setVisibility(View.GONE);

                cdprogress.setVisibility(View.GONE);
                mypdfview.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                showPDF(file);
            } else {
                // The absolute page is appended as a path segment, e.g. url + "/17".
                loadurl(url+"/"+page, true);
            }
        } else if (url.contains("gujarat-education.gov.in")) {
            download.setVisibility(View.GONE);

            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setDataAndType(Uri.parse(url), "application/pdf");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            ShoterUtils.showInterAds(this,intent1);
            finish();
        } else {
            download.setVisibility(View.GONE);
            webview.setVisibility(View.GONE);
            pageind.setVisibility(View.GONE);
            mypdfview.setVisibility(View.VISIBLE);
            if (permissiongrant) {
                frstDownload();
            } else {
                requestPermission();
            }
        }
        // The button is only shown on the Yumpu path, and the click is ignored for any other URL.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (url.contains("www.yumpu.com")) {
                    downloadyump();
                }


            }
        });
    }



    /**
     * Reads the subject's URL list. If the first two entries are the same URL, a locally saved
     * copy for the other semester (above standard 10, the other part) also counts before a
     * download is started. Lists with fewer than two entries, or with differing URLs, fall through
     * to loadordown.
     */
    public void frstDownload() {
        File file = null;
        ArrayList<String> list = Textbook.mDBHelper.geturlim(subid, classid);

        if (list.size() > 1) {
            // Only the first two entries are kept. Any further URLs in the list are ignored.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    one = list.get(i);
                } else if (i == 1) {
                    two = list.get(i);
                }
            }
            // Identical URLs mean both semesters or parts come from one PDF, so the saved file of
            // either one can stand in for the other.
            if (one.equals(two)) {
                if (partno == null) {
                    partno = "";
                }

                if (Integer.parseInt(classid) > 10) {
                    file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + partno + ".pdf");
                } else {
                    file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem" + semester + ".pdf");
                }

                if (file.exists()) {
                    showPDF(file);
                    cdprogress.setVisibility(View.GONE);
                    mypdfview.setVisibility(View.VISIBLE);
                } else {
                    // For semester or part 1, the other saved copy is checked next: "Class9 Maths
                    // Sem2.pdf" for class 9, or "Class11 Maths2.pdf" above 10. If neither semester
                    // nor part is "1" or "2", no branch runs and nothing is shown.
                    if ("1".equals(semester) || partno.equals("1")) {
                        if (Integer.parseInt(classid) > 10) {
                            file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + "2" + ".pdf");
                        } else {
                            file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem2" + ".pdf");
                        }
                        if (file.exists()) {

                            showPDF(file);
                            cdprogress.setVisibility(View.GONE);
                            mypdfview.setVisibility(View.VISIBLE);

                        } else {
                            cdprogress.setVisibility(View.VISIBLE);
                            mypdfview.setVisibility(View.GONE);
                            // Spaces are encoded for the request only. The saved name still
                            // follows the class, book and semester or part.
                            url = url.replace(" ", "%20");
                            if (Integer.parseInt(classid) > 10) {
                                downloadPDF(url, pdftext, "Class" + classid + " " + bookname + partno);
                            } else {
                                downloadPDF(url, pdftext, "Class" + classid + " " + bookname + " Sem" + semester);
                            }
                        }
                    } else if ("2".equals(semester) || partno.equals("2")) {
                        if (Integer.parseInt(classid) > 10) {
                            file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + "1" + ".pdf");
                        } else {
                            file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem1" + ".pdf");
                        }
                        if (file.exists()) {

                            showPDF(file);
                            cdprogress.setVisibility(View.GONE);
                            mypdfview.setVisibility(View.VISIBLE);

                        } else {
                            cdprogress.setVisibility(View.VISIBLE);
                            mypdfview.setVisibility(View.GONE);
                            url = url.replace(" ", "%20");
                            if (Integer.parseInt(classid) > 10) {
                                downloadPDF(url, pdftext, "Class" + classid + " " + bookname + partno);
                            } else {
                                downloadPDF(url, pdftext, "Class" + classid + " " + bookname + " Sem" + semester);
                            }
                        }
                    }

                }
            } else {
                loadordown();
            }
        } else {
          loadordown();
        }
    }

    /**
     * Same lookup as frstDownload, but it downloads from downloadurl and uses the part number in
     * yumppartno as well as the semester. The progress card is shown first and only hidden once a
     * file is found or a download completes.
     */
    public void downloadyump() {
        File file = null;
        // The progress card is shown at once, because every branch below either hides it after
        // showing a file or keeps it up during a download.
        cdprogress.setVisibility(View.VISIBLE);
        ArrayList<String> list = Textbook.mDBHelper.geturlim(subid, classid);

        // With at least two URLs, the saved copies of both semesters or parts are compared only
        // when those URLs match. Differing URLs download straight away, further below.
        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    one = list.get(i);
                } else if (i == 1) {
                    two = list.get(i);
                }
            }
            if (one.equals(two)) {
                if (yumppartno == null || yumppartno.isEmpty()) {
                    yumppartno = "";
                }

                if (Integer.parseInt(classid) > 10) {
                    file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + yumppartno+".pdf");
                } else {
                    file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem"+semester+".pdf");
                }

                if (file.exists()) {
                    showPDF(file);
                    cdprogress.setVisibility(View.GONE);
                    mypdfview.setVisibility(View.VISIBLE);
                } else {
                    // Semester or part "1" falls back to the saved copy for "2", and part or
                    // semester "2" falls back to "1". When both are missing, downloadurl is
                    // fetched under this book's own name.
                    if ("1".equals(semester) || yumppartno.equals("1")) {
                        if (Integer.parseInt(classid) > 10) {
                            file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + "2" + ".pdf");
                        } else {
                            file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem2" + ".pdf");
                        }
                        if (file.exists()) {

                            showPDF(file);
                            cdprogress.setVisibility(View.GONE);
                            mypdfview.setVisibility(View.VISIBLE);

                        } else {
                            cdprogress.setVisibility(View.VISIBLE);
                            mypdfview.setVisibility(View.GONE);
                            downloadurl = downloadurl.replace(" ", "%20");
                            if (Integer.parseInt(classid) > 10) {
                                downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + yumppartno);
                            } else {
                                downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + " Sem" + semester);
                            }
                        }
                    } else if ("2".equals(semester) || yumppartno.equals("2")) {
                        if (Integer.parseInt(classid) > 10) {
                            file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + "1" + ".pdf");
                        } else {
                            file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem1" + ".pdf");
                        }
                        if (file.exists()) {

                            showPDF(file);
                            cdprogress.setVisibility(View.GONE);
                            mypdfview.setVisibility(View.VISIBLE);

                        } else {
                            cdprogress.setVisibility(View.VISIBLE);
                            mypdfview.setVisibility(View.GONE);
                            downloadurl = downloadurl.replace(" ", "%20");
                            if (Integer.parseInt(classid) > 10) {
                                downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + yumppartno);
                            } else {
                                downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + " Sem" + semester);
                            }
                        }
                    } else if ((yumppartno.isEmpty())) {
                        if(Integer.parseInt(classid)>10){
                            downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + yumppartno);
                        }else{
                            downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + " Sem" + semester);
                        }
                    }

                }
            } else {
                // The two URLs differ, so this book is downloaded without checking for a saved
                // file.
                if(Integer.parseInt(classid)>10){
                    downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + yumppartno);
                }else{
                    downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + " Sem" + semester);

                }
            }
        } else {
            // Fewer than two URLs: the same saved-file checks run as in the matching-URL case.
            if (yumppartno == null) {
                yumppartno = "";
            }

            if (Integer.parseInt(classid) > 10) {
                file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + yumppartno + ".pdf");
            } else {
                file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem" + semester + ".pdf");
            }

            if (file.exists()) {
                showPDF(file);
                cdprogress.setVisibility(View.GONE);
                mypdfview.setVisibility(View.VISIBLE);
            } else {
                // A missing semester becomes "" so the equals checks below can be called on it.
                if (semester == null) {
                    semester = "";
                }
                if (semester.equals("1") || yumppartno.equals("1")) {
                    if (Integer.parseInt(classid) > 10) {
                        file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + "2" + ".pdf");
                    } else {
                        file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem2" + ".pdf");
                    }
                    if (file.exists()) {

                        showPDF(file);
                        cdprogress.setVisibility(View.GONE);
                        mypdfview.setVisibility(View.VISIBLE);

                    } else {
                        cdprogress.setVisibility(View.VISIBLE);
                        mypdfview.setVisibility(View.GONE);
                        downloadurl = downloadurl.replace(" ", "%20");
                        if (Integer.parseInt(classid) > 10) {
                            downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + yumppartno);
                        } else {
                            downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + " Sem" + semester);
                        }
                    }
                } else if (semester.equals("2") || yumppartno.equals("2")) {
                    if (Integer.parseInt(classid) > 10) {
                        file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + "1" + ".pdf");
                    } else {
                        file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem1" + ".pdf");
                    }
                    if (file.exists()) {

                        showPDF(file);
                        cdprogress.setVisibility(View.GONE);
                        mypdfview.setVisibility(View.VISIBLE);

                    } else {
                        cdprogress.setVisibility(View.VISIBLE);
                        mypdfview.setVisibility(View.GONE);
                        downloadurl = downloadurl.replace(" ", "%20");
                        if (Integer.parseInt(classid) > 10) {
                            downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + yumppartno);
                        } else {
                            downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + " Sem" + semester);
                        }
                    }
                } else if ((yumppartno.isEmpty())) {
                  if(Integer.parseInt(classid)>10){
                      downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + yumppartno);
                  }else{
                      downloadPDF(downloadurl, pdftext, "Class" + classid + " " + bookname + " Sem" + semester);
                  }

                }

            }
        }
    }

    /**
     * Shows the progress card and hides the WebView until the page has loaded. JavaScript is
     * enabled for the embedded viewer. On API 16 and later, pages loaded from file URLs may not
     * read other files or origins.
     */
    public void loadurl(final String url, final boolean isFirstLoad) {
        cdprogress.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webview.setWebChromeClient(new WebChromeClient());
        // Returning true after loading the new URL in the same view keeps every link and redirect
        // inside this WebView instead of opening a browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String urlNewString) {
                view.loadUrl(urlNewString);
                return true;
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                if (url.contains("https://www.yumpu.com/xx/embed/view/")) {
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // show the page a little after loading finishes
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webview.setVisibility(View.VISIBLE);
                        cdprogress.setVisibility(View.GONE);
                    }
                }, 2000);
                super.onPageFinished(view, url);
            }
        });
        webview.loadUrl(url);
    }

    /**
     * Shows the saved PDF for url and partno if present, otherwise downloads it. partno is empty
     * for books without parts.
     */
    public void loadordown() {

        // Books without parts get "" so the name below becomes e.g. "Class11 Physics.pdf".
        if (partno == null) {
            partno = "";
        }
        File file = null;
        if (Integer.parseInt(classid) > 10) {
            file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + partno +".pdf");
        } else {
            file = new File(pdftext + File.separator + "Class" + classid + " " + bookname + " Sem"+semester+".pdf");
        }

        // The progress card goes up before the check. If the file already exists it is hidden
        // again straight away.
        cdprogress.setVisibility(View.VISIBLE);
        mypdfview.setVisibility(View.GONE);

        if (file.exists()) {
            showPDF(file);

            cdprogress.setVisibility(View.GONE);
            mypdfview.setVisibility(View.VISIBLE);
        } else {

            // Spaces are encoded in the field itself, so any later use of url sees the encoded
            // form.
            url = url.replace(" ", "%20");
            if (Integer.parseInt(classid) > 10) {
                downloadPDF(url, pdftext, "Class" + classid + " " + bookname + partno);
            } else {
                downloadPDF(url, pdftext, "Class" + classid + " " + bookname + " Sem" + semester);
            }

        }
    }





    /**
     * Request code 123 is matched in onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }

    /**
     * Checked against the application context. The result only sets permissiongrant in onCreate.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty result array, which happens when the request is interrupted, does nothing. On
     * denial the method returns early; on API 23 and later, when a rationale should be shown, a
     * dialog's OK asks again for network-state and write access under the same code. When access
     * is granted, the saved-or-download logic in loadordown runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 123) {
            if (grantResults.length > 0) {
                boolean accessWrite = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!accessWrite) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("You need to allow the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        123);
                                            }
                                        }
                                    });

                        }
                    }
                    return;
                }else {
                    permissiongrant = true;
                }
                if (accessWrite) {
                    loadordown();
                } else {
                    requestPermission();
                }
            }
        }
    }

    /**
     * OK runs the given listener. Cancel only shows a toast explaining that the PDF cannot be
     * stored, and no new request is made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(PdfviewActivity.this,"Pdf file cannot be store for ur view .Plaese Allow permission to store PDF file.",Toast.LENGTH_SHORT).show();

                    }
                })
                .create()
                .show();
    }



    /**
     * Saves to pdftext/name.pdf and renders that same path on completion. The start, pause and
     * cancel callbacks do nothing; a failed download hides the progress card and says so.
     */
    private void downloadPDF(String url, final File pdftext, final String name) {
        PRDownloader.download(url, String.valueOf(pdftext), name + ".pdf")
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
                        // Integer percent. For example, 512000 of 2048000 bytes gives 25. The PDF
                        // view stays hidden while the counter text updates.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        mypdfview.setVisibility(View.GONE);
                        tvprogress.setVisibility(View.VISIBLE);
                        tvprogress.setText(progressPercent + " %");
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // On the Yumpu path the web page is still visible, so it is hidden before
                        // the downloaded PDF takes its place.
                        if (webview.getVisibility() == View.VISIBLE) {
                            webview.setVisibility(View.GONE);

                        }
                        cdprogress.setVisibility(View.GONE);
                        mypdfview.setVisibility(View.VISIBLE);
                        Toast.makeText(PdfviewActivity.this, "Loading Complete", Toast.LENGTH_SHORT).show();

                        // Rebuilds the same directory and name given to PRDownloader, so the file
                        // just written is the one shown.
                        File file = new File(pdftext, name + ".pdf");
                        showPDF(file);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        cdprogress.setVisibility(View.GONE);
                        Toast.makeText(PdfviewActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * Start offset and page total as returned by the database. startfrom is added to the chapter
     * page in onCreate, and total is not read anywhere else in this class.
     */
    String startfrom, total;

    /**
     * defaultPage is zero-based, so the absolute page is reduced by one. For example, page "17"
     * opens index 16. Page render errors go to onPageError, which ignores them.
     */
    private void showPDF(File file) {
        mypdfview.fromFile(file)
                .password(null)
                .defaultPage(Integer.parseInt(page) - 1)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .onPageError(PdfviewActivity.this)
                .load();



    }

    /**
     * Dismisses the shared progress dialog in ShoterUtils if one is open, prepares a new
     * interstitial, and registers a fresh network receiver with Textbook.intentFilter.
     */
    @Override
    protected void onResume() {

        if(ShoterUtils.progressDialog!=null)
            ShoterUtils.progressDialog.dismiss();
        loadAds();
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
     * Creates a new interstitial in ShoterUtils' static field, which ShoterUtils code elsewhere
     * can show. It uses the resource ad unit ID in test mode or when the stored ID is still
     * "defValue", and the stored ID otherwise.
     */
    public void loadAds() {
        ShoterUtils.interstitialAdMobAd= new InterstitialAd(this);
        String interstitialAdUnitID = "";
        if (ShoterUtils.isForTest)
            interstitialAdUnitID = getResources().getString(R.string.interstitial_ad_unit_id);
        else if (DataProccessor.getStr("interstialId").equals("defValue"))
            interstitialAdUnitID = getResources().getString(R.string.interstitial_ad_unit_id);
        else
            interstitialAdUnitID = DataProccessor.getStr("interstialId");

        ShoterUtils.interstitialAdMobAd.setAdUnitId(interstitialAdUnitID);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("FF8F84EC511D447310ABB0EFDCF20A6F")

                .addTestDevice(ShoterUtils.admobTestDeviceId)
                .build();
        ShoterUtils.interstitialAdMobAd.loadAd(adRequest);
    }

    /**
     * View click handler that behaves like the back key.
     */
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }


}
