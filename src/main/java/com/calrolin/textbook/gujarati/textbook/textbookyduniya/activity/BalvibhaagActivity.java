/*
 * Shows a list fetched from a server in a RecyclerView, with the base address returned by a native
 * method from the loaded library. onCreate tints the status bar, binds views and the banner ad,
 * then sends a Volley GET whose JSON response Gson turns into BalData items for BalshrustiAdapter.
 * onResume dismisses the shared progress dialog, reloads the interstitial ad held in ShoterUtils
 * and registers a network-change receiver that onPause unregisters.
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
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.BalData;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter.BalshrustiAdapter;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BalvibhaagActivity extends AppCompatActivity {
    private RecyclerView balshrtopic;
    private LinearLayout banner;
    private NetworkChangeReceiver reciever;
    private CardView progress;
    static {
        // Runs when the class loads, before any instance exists, so the native method called by
        // the field initializer below can resolve; without it construction fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    /**
     * Computed once during construction, before onCreate runs.
     */
    String url=getvibhag();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balvibhaag);
        // setStatusBarColor needs API 21, hence the Lollipop check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window.
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // enable status bar tint
            int flags = w.getDecorView().getSystemUiVisibility();

            w.setStatusBarColor(ContextCompat.getColor(this, R.color.grrendark));

            // Clears the light-status-bar flag set above, so the status bar icons stay light over
            // the colored bar.
            w.getDecorView().setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Views must be bound before getdata, which toggles progress and balshrtopic.
        initView();

        getdata();
    }

    private void initView(){
        balshrtopic=findViewById(R.id.rv_balshrtopic);
        banner = findViewById(R.id.ll_banner);
        progress=findViewById(R.id.cd_progress);
        ShoterUtils.showBannerAds(this, banner, DataProccessor.getStr("admob_banner_id"), AdSize.SMART_BANNER);
    }

    /**
     * The progress card shows and the list hides until a response arrives. On failure the
     * progress card goes and the user is told.
     */
    private void getdata(){
        progress.setVisibility(View.VISIBLE);
        balshrtopic.setVisibility(View.GONE);
        RequestQueue queue= Textbook.requestQueue;
        // The request address is the native base URL followed by the R.string.all resource text.
        StringRequest request=new StringRequest(Request.Method.GET, url+getResources().getString(R.string.all), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.setVisibility(View.GONE);
                balshrtopic.setVisibility(View.VISIBLE);
                Gson gson=new Gson();
                Type balListType=new TypeToken<List<BalData>>(){}.getType();
                List<BalData> data=gson.fromJson(response,balListType);
                // An empty body gives null, shown as an empty list.
                if (data == null) {
                    data = new ArrayList<>();
                }
                setAdapter(data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
                Toast.makeText(BalvibhaagActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // 5000 ms timeout, one retry, multiplier 1: Volley grows the timeout by itself times the
        // multiplier, so the retry waits 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        queue.add(request);
    }

    /**
     * Each call builds a fresh adapter and vertical layout manager, replacing whatever the list
     * showed before.
     */
    private void setAdapter(List<BalData> data){
        BalshrustiAdapter balAdp=new BalshrustiAdapter(BalvibhaagActivity.this,data);
        LinearLayoutManager manager=new LinearLayoutManager(BalvibhaagActivity.this,LinearLayoutManager.VERTICAL,false);
        balshrtopic.setAdapter(balAdp);
        balshrtopic.setLayoutManager(manager);

    }

    @Override
    protected void onResume() {
        // Dismisses the progress dialog kept in a static ShoterUtils field, if one is set.
        if (ShoterUtils.progressDialog != null) {
            ShoterUtils.progressDialog.dismiss();
        }
        loadAds();
        super.onResume();
        // A new receiver per resume, paired with the unregister in onPause, keeps exactly one
        // registration while the screen is visible.
        reciever = new NetworkChangeReceiver();
        registerReceiver(reciever, Textbook.intentFilter);
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(reciever);
    }

    /**
     * Replaces the shared static interstitial each time; the ad unit comes from resources in test
     * mode or when the stored "interstialId" is the literal "defValue", otherwise from the stored
     * id.
     */
    public void loadAds() {
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(BalvibhaagActivity.this);
        String adUnit;
        if (ShoterUtils.isForTest) {
            adUnit = getResources().getString(R.string.interstitial_ad_unit_id);
        } else if (DataProccessor.getStr("interstialId").equals("defValue")) {
            adUnit = getResources().getString(R.string.interstitial_ad_unit_id);
        } else {
            adUnit = DataProccessor.getStr("interstialId");
        }
        ShoterUtils.interstitialAdMobAd.setAdUnitId(adUnit);
        ShoterUtils.interstitialAdMobAd.loadAd(new AdRequest.Builder().addTestDevice("FF8F84EC511D447310ABB0EFDCF20A6F").addTestDevice(ShoterUtils.admobTestDeviceId).build());
    }

    /**
     * Any view wired to this handler acts like the back button.
     */
    public void onClick(View view) {
        onBackPressed();
    }

    /**
     * Implemented in native-lib; returns the base address used for the request.
     */
    public native String getvibhag();
}
