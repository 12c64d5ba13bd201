/*
 * Main menu activity. On creation it wires three buttons, asks for permission to write to external
 * storage, fetches a list of More_app items from Textbook.urldata for a horizontal row, sends the
 * device's Firebase instance token to the server once, and shows a dialog built from notification
 * extras in the launching intent. When the permission is granted and Textbook.dbfile is missing,
 * it downloads the database with PRDownloader, shows percent progress, then opens it through
 * DatabaseHelper into shared Textbook fields. While resumed it loads an interstitial ad into
 * ShoterUtils, receives NotificationEvent posts from EventBus and keeps a network-change receiver
 * registered.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.More_app;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.Moreapp;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Networking.NotificationEvent;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter.MoreappAdapter;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.db.DatabaseHelper;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainPage extends AppCompatActivity implements View.OnClickListener {
    /**
     * Takes the stored "requesttime" value just before it is incremented after a denied
     * permission.
     */
    public int requestCount=1;
    private RecyclerView rvmoreapp;
    private String tok,uuid;
    private TextView start, samachar,balshruti,tvprogress;
    private CardView cdprogress;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE=123;
    /**
     * Holds the id returned by PRDownloader when the database download starts.
     */
    public static int download;
    /**
     * A new receiver is made on each onResume and unregistered in onPause, so each registration is
     * paired with one removal.
     */
    private NetworkChangeReceiver reciever;

    /**
     * initview runs first because the network callbacks and the permission result later touch
     * rvmoreapp and cdprogress. If the permission is already granted, no download starts here; the
     * download only starts from onRequestPermissionsResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        initview();
        if (!checkPermission()) {
            requestPermission();
        }
        getData();
        SaveToken();
        manageNotification();
    }

    /**
     * Sends a GET to Textbook.urldata on the shared queue and parses the body with Gson. Errors
     * are ignored, so on failure the row simply stays empty.
     */
    private void getData() {
        RequestQueue requestQueue = Textbook.requestQueue;

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Textbook.urldata,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson=new Gson();
                        Moreapp model = gson.fromJson(response, Moreapp.class);
                        // status holds the list shown in the horizontal row. An empty body shows
                        // no row.
                        if (model != null) {
                            setAdapter(model.status);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Each attempt waits up to 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new adapter on each call and lays the items out horizontally, left to right.
     */
    private void setAdapter(List<More_app> modelList) {
        MoreappAdapter adapter= new MoreappAdapter(this, modelList);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvmoreapp.setAdapter(adapter);
        rvmoreapp.setLayoutManager(llm);
    }

    /**
     * Runs only while the stored flag "isTokenSaved" is false. The chain is: fetch the instance
     * id, read its token and the device ANDROID_ID, then POST both to Autoken.php. The flag
     * becomes true on a server reply and false on an error, so a failed send is tried again on a
     * later launch.
     */
    private void SaveToken() {
        RequestQueue requestQueue = Textbook.requestQueue;
        boolean isSaved = DataProccessor.getBool("isTokenSaved");
        if (!isSaved) {

            // Indeterminate and not cancelable by the user. It is dismissed in both the response
            // and error listeners, and when no token comes.
            final ProgressDialog tokenprocess = ProgressDialog.show(this, null, null, true, false);
            tokenprocess.setContentView(R.layout.progress_layout);
            tokenprocess.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // Kept in fields because getParams reads them later, when Volley builds the
                    // request body.
                    tok = instanceIdResult.getToken();

                    uuid = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.server_url) + "app_res/Autoken.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if (tokenprocess != null) {
                                        tokenprocess.dismiss();
                                    }
                                    DataProccessor.setBool("isTokenSaved", true);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            DataProccessor.setBool("isTokenSaved", false);
                            if (tokenprocess != null) {
                                tokenprocess.dismiss();
                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("more_app_id", "34");
                            params.put("apikey", tok);
                            params.put("uuid", uuid);
                            return params;
                        }
                    };
                    // The token post gets a longer 30 second timeout per attempt than the list
                    // fetch.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(stringRequest);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed instance id lookup only closes the dialog and leaves the saved flag
                    // unchanged.
                    tokenprocess.dismiss();
                }
            });
        }
    }

    /**
     * Does nothing without extras. A non-empty "msg" extra shows a dialog from msg and title;
     * otherwise the extras are handed to initNotification. An IllegalArgumentException from the
     * dialog is swallowed.
     */
    private void manageNotification() {

        Bundle mbundle = getIntent().getExtras();
        if (mbundle != null) {
            String msg = mbundle.getString("msg", "");
            String title = mbundle.getString("title", "");
            if (!msg.isEmpty()) {
                try {
                    ShoterUtils.setDialog(msg, "", "", title, this, false, R.drawable.app_icon, Splashscreen.class);
                } catch (IllegalArgumentException e) {
                }
            } else {
                initNotification();
            }
        }

    }

    /**
     * The "key" extra wins over "url": with a key the dialog uses only key and title, with only a
     * url it also passes imageurl and description, and with neither no dialog is shown.
     */
    private void initNotification() {
        String url = null;
        String description = null;
        if (getIntent().getExtras() != null) {
            String key = getIntent().getExtras().getString("key");
            url = getIntent().getExtras().getString("url");
            String imageurl = getIntent().getExtras().getString("imageurl");
            description = getIntent().getExtras().getString("description");
            String title = getIntent().getExtras().getString("title");
            try {
                if (key != null) {
                    ShoterUtils.setDialog(key, "", "", title, this, false, R.drawable.app_icon, Splashscreen.class);
                } else {
                    if (url != null) {
                        ShoterUtils.setDialog(url, imageurl, description, title, this, false, R.drawable.app_icon, Splashscreen.class);
                    }
                }

            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array does nothing. Only the first entry is checked, which
                // matches the single permission that requestPermission asks for.
                if (grantResults.length > 0) {
                    boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!permissionGranted) {
                        // The stored "requesttime" counter limits how often the request is
                        // repeated. Starting at 1, the first denial stores 2 and asks again, the
                        // second stores 3 and asks again, and the third sees 3, resets to 1, shows
                        // the toast and closes the page.
                        if (DataProccessor.getInt("requesttime")<=2) {
                            requestCount = DataProccessor.getInt("requesttime");
                            DataProccessor.setInt("requesttime",requestCount+1);
                            requestPermission();
                        }else {
                            DataProccessor.setInt("requesttime", 1);
                            Toast.makeText(this, "Allow storage permission inside setting", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }else {
                        // Downloads only when the database file is absent, so granting again after
                        // a finished download starts nothing.
                        if (!Textbook.dbfile.exists()) {
                           cdprogress.setVisibility(View.VISIBLE);
                            downloadfile(Textbook.pdftext);
                        }
                    }
                }
                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Looks up the views; only the three text buttons get this activity as their click listener.
     */
    private void initview() {
        start = findViewById(R.id.start);
        rvmoreapp = findViewById(R.id.moreapp);
       balshruti = findViewById(R.id.balshruti);
        samachar = findViewById(R.id.samachar);
        tvprogress = findViewById(R.id.tv_progress);
        cdprogress = findViewById(R.id.cd_progress);
        start.setOnClickListener(this);
        balshruti.setOnClickListener(this);
        samachar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case builds its intent and hands it to ShoterUtils.showInterAds instead of starting
        // it directly.
        switch (v.getId()) {
            case R.id.start:
                Intent in = new Intent(this, MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                ShoterUtils.showInterAds(this, in);

                break;
            case R.id.balshruti:
                // Points to this app's own store page, built from the running package name.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                        ShoterUtils.showInterAds(this,intent);
                break;
            case R.id.samachar:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The shared text is the app name, a fixed sentence and a fixed store link.
                String shareMessage = getResources().getString(R.string.app_name)+" Application help your Child to Study Very Well .\n\n All Textbook Available hear with a free of cost.\n \n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.calrolin.textbook.gujarati.textbook.textbookyduniya";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                ShoterUtils.showInterAds(this,sharingIntent);
                break;

        }
    }


    @Override
    protected void onResume() {
        // Dismisses any dialog still held in ShoterUtils.progressDialog when the page comes back
        // into view.
        if (ShoterUtils.progressDialog!=null){
            ShoterUtils.progressDialog.dismiss();
        }
        // A fresh interstitial is created and loaded on every resume.
        loadAds();
        super.onResume();
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        reciever = new NetworkChangeReceiver();
        registerReceiver(reciever, Textbook.intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(reciever);
    }


    /**
     * Replaces the shared ShoterUtils.interstitialAdMobAd.
     */
    public void loadAds() {

        ShoterUtils.interstitialAdMobAd = new InterstitialAd(this);
        // In test mode the resource unit id is used. Otherwise the stored "interstialId" is used,
        // unless it reads "defValue", which here means nothing was stored and also falls back to
        // the resource id.
        String interstial_id = ShoterUtils.isForTest ? getResources().getString(R.string.interstitial_ad_unit_id) : DataProccessor.getStr("interstialId").equals("defValue") ? getResources().getString(R.string.interstitial_ad_unit_id) : DataProccessor.getStr("interstialId");
        ShoterUtils.interstitialAdMobAd.setAdUnitId(interstial_id);
        // Requests from the listed test devices get test ads.
        AdRequest request = new AdRequest.Builder().addTestDevice("FF8F84EC511D447310ABB0EFDCF20A6F").addTestDevice(ShoterUtils.admobTestDeviceId).build();
        ShoterUtils.interstitialAdMobAd.loadAd(request);
    }


    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Picks one dialog by priority: a non-empty live link first, then a non-empty key, else the
     * url with image and description. Only the live dialog passes true as the sixth argument. Each
     * call is moved to the UI thread because EventBus's default mode delivers on the posting
     * thread. The outer catch swallows any exception from reading the event, such as a null live
     * value.
     */
    @Subscribe
    public void onEvent(final NotificationEvent event) {
        try {
            if (!event.getLive().isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ShoterUtils.setDialog(event.getLive(), "", event.getDescription(), event.getTitle(), MainPage.this, true, R.drawable.app_icon, Splashscreen.class);
                        } catch (IllegalArgumentException ex) {
                        }
                    }
                });
            } else if (event.getKey() != null && !event.getKey().isEmpty()
                    && event.getKey() != "") {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ShoterUtils.setDialog(event.getKey(), "", "", event.getTitle(), MainPage.this, false, R.drawable.app_icon, Splashscreen.class);
                        } catch (IllegalArgumentException ex) {
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ShoterUtils.setDialog(event.getUrl(), event.getImageurl(), event.getDescription(), event.getTitle(), MainPage.this, false, R.drawable.app_icon, Splashscreen.class);
                        } catch (IllegalArgumentException ex) {
                        }
                    }
                });
            }

        } catch (Exception e) {
        }
    }
    /**
     * Saves the file as ".Textbook.db" inside the directory given by databasefile. The start,
     * pause and cancel listeners do nothing.
     */
    private void downloadfile(File databasefile) {
        download = PRDownloader.download(Textbook.url, String.valueOf(databasefile), ".Textbook.db")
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
                        // Integer percent: for example, 512000 of 2048000 bytes gives 51200000 /
                        // 2048000 = 25, shown as "25 %".
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        tvprogress.setText(progressPercent+" %");
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        try {
                            cdprogress.setVisibility(View.GONE);
                            // Opens the downloaded database and stores the helper and a writable
                            // handle in shared Textbook fields. Any exception is swallowed, so on
                            // failure those fields are left as they were.
                            Textbook.mDBHelper = new DatabaseHelper(MainPage.this);
                            Textbook.mDb = Textbook.mDBHelper.getWritableDatabase();
                        } catch (Exception ed) {
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // On error the card is hidden and a toast shown, and no retry happens
                        // until the permission result path runs again.
                        cdprogress.setVisibility(View.GONE);
                        Toast.makeText(MainPage.this, R.string.download_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
