/*
 * Shows a list of news items. The request URL comes from the native method getnew, Gson parses the
 * JSON response into Samacharmodel objects, and SamacharAdapter shows them in a vertical
 * RecyclerView. A progress card covers the list while the request is in flight. Like the result
 * screen, it shows a banner ad, loads an interstitial into ShoterUtils on each resume, and pairs a
 * NetworkChangeReceiver registration in onResume with its removal in onPause.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.Samacharmodel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter.SamacharAdapter;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SamacharActivity extends AppCompatActivity {
    private RecyclerView samachar;
    private LinearLayout llbanner;
    private CardView cdprogress;
       /**
        * Set when the instance is constructed, before onCreate. The static block that loads
        * native-lib runs when the class is initialised, before any instance exists, so the native
        * method is bound by then.
        */
       String newurl = getnew();
    private NetworkChangeReceiver reciever;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samachar);
        //------------------- Status Bar Color Change-------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = window.getDecorView().getSystemUiVisibility();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.newsc));
            flags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
        }
        // Views are bound before the banner call and getData, which both use them.
        initview();
        ShoterUtils.showBannerAds(this,llbanner, DataProccessor.getStr("admob_banner_id"),AdSize.SMART_BANNER);
        getData();
    }

    private void getData() {
        // The list stays hidden behind the progress card until a response arrives. On an error
        // the progress card goes and the user is told.
        cdprogress.setVisibility(View.VISIBLE);
        samachar.setVisibility(View.GONE);
        RequestQueue requestQueue = Textbook.requestQueue;

        // Volley delivers these callbacks on the main thread, so they can change views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, newurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                cdprogress.setVisibility(View.GONE);
                samachar.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                //convert the json string back to object
                Type dataSet = new TypeToken<List<Samacharmodel>>() {
                }.getType();
                // A TypeToken keeps the element type, so Gson builds Samacharmodel objects.
                List<Samacharmodel> samacharModels = gson.fromJson(response, dataSet);
                // An empty body gives null, shown as an empty list.
                if (samacharModels == null) {
                    samacharModels = new ArrayList<>();
                }
                setAdapter(samacharModels);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the list stays hidden and empty; only the progress card is removed.
                cdprogress.setVisibility(View.GONE);
                Toast.makeText(SamacharActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });

        // Each attempt waits up to 5000 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);


    }

    private void setAdapter(List<Samacharmodel> samacharModels) {
     // Each call makes a new adapter and layout manager, replacing any earlier ones on the
     // RecyclerView.
     SamacharAdapter adapter = new SamacharAdapter(this, samacharModels);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        samachar.setAdapter(adapter);
        samachar.setLayoutManager(linearLayoutManager);
    }

    private void initview(){
      samachar= findViewById(R.id.rv_samachar);
        llbanner=findViewById(R.id.ll_banner);
        cdprogress= findViewById(R.id.cd_progress);

    }

    @Override
    protected void onResume() {
        if(ShoterUtils.progressDialog!=null) {
            ShoterUtils.progressDialog.dismiss();
        }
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

    public  void loadAds(){
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(this);
        String ADMOB_INTERSTITIAL_ID = ShoterUtils.isForTest?  getResources().getString(R.string.interstitial_ad_unit_id): DataProccessor.getStr("interstialId").equals("defValue")? getResources().getString(R.string.interstitial_ad_unit_id): DataProccessor.getStr("interstialId");
        ShoterUtils.interstitialAdMobAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        AdRequest adRequestInt = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").addTestDevice(ShoterUtils.admobTestDeviceId).build();
        ShoterUtils.interstitialAdMobAd.loadAd(adRequestInt);
    }



    /**
     * Takes any view and just calls onBackPressed. The view is not read, and the method is not
     * declared through an interface.
     */
    public void onClick(View view) {
        onBackPressed();
    }
    static {
        // Loads native-lib when the class is initialised, which getnew needs.
        System.loadLibrary("native-lib");
    }

    /**
     * Implemented in native-lib. Its result is the news URL that getData requests.
     */
    public native String getnew();

}
