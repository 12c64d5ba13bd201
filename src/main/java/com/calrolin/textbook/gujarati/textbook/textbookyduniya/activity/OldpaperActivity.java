/*
 * Shows the years of old papers for one standard and semester, and opens YearselectActivity for
 * the year tapped. onCreate reads the standard and semester from the intent, initview binds the
 * views and banner, and getData fetches the year list. A non-empty result goes to setAdapter,
 * while an empty or failed one shows the nodata text. onResume and onPause pair the network
 * receiver registration, and onResume reloads the shared interstitial ad.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.Yearmodel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OldpaperActivity extends AppCompatActivity {
    private RecyclerView yearselect;
    /**
     * Set from the intent extras stdid and semester; used in the title, the request URL and the
     * extras passed on a tap.
     */
    private String classid, semester;
    private TextView title, nodata;
    private NetworkChangeReceiver reciever;
    private LinearLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldpaper);
        // On API 21 and later the status bar takes the oldco color. The light-status flag is set
        // and then cleared, so the icons end up drawn light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = window.getDecorView().getSystemUiVisibility();
            window.setStatusBarColor(ContextCompat.getColor(OldpaperActivity.this, R.color.oldco));
            window.getDecorView().setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Intent i = getIntent();
        if (i != null) {
            classid = i.getStringExtra("stdid");
            semester = i.getStringExtra("semester");
        }
        // initview must run before the title is set, since it is what assigns title and the other
        // view fields.
        initview();
        // Above standard 10 the semester is left out: "12" gives "Standard 12 Old Paper ", while
        // "8" with semester "2" gives "Standard 8 Old Paper (Sem 2)".
        if (Integer.parseInt(classid)>10) {
            title.setText("Standard " + classid + " Old Paper ");
        }else {
            title.setText("Standard " + classid + " Old Paper (Sem " + semester + ")");
        }
        getData();
    }

    private void getData() {
        RequestQueue requestQueue = Textbook.requestQueue;
        // The URL is urlmain, the oldpaper string, classid, semester and the yrs string joined by
        // slashes; the body is parsed as a JSON array of Yearmodel.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Textbook.urlmain + getResources().getString(R.string.oldpaper) + "/" + classid+"/"+semester+"/"+getResources().getString(R.string.yrs), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                List<Yearmodel> years = gson.fromJson(response,new TypeToken<List<Yearmodel>>() {}.getType());
                // An empty array or body shows the nodata text and hides the list instead of
                // attaching an empty adapter.
                if (years == null || years.size() < 1) {
                    nodata.setVisibility(View.VISIBLE);
                    yearselect.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    yearselect.setVisibility(View.VISIBLE);
                    setAdapter(years);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The nodata text is replaced with the failure message and shown; the list's
                // visibility is left as it was.
                nodata.setText(R.string.load_failed);
                nodata.setVisibility(View.VISIBLE);
            }
        });
        // Each try times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Builds a new adapter and vertical list manager on each call, so a later response replaces
     * the earlier list.
     */
    private void setAdapter(List<Yearmodel> years) {
        YearAdpter yearAdpter = new YearAdpter(OldpaperActivity.this, years);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OldpaperActivity.this, RecyclerView.VERTICAL, false);
       yearselect.setLayoutManager(linearLayoutManager);
        yearselect.setAdapter(yearAdpter);
    }

    private void initview() {
        yearselect = findViewById(R.id.yearselect);
        title = findViewById(R.id.tv_title);
        nodata = findViewById(R.id.nodata);
        banner = findViewById(R.id.ll_banner);
        ShoterUtils.showBannerAds(this, banner, DataProccessor.getStr("admob_banner_id"), AdSize.SMART_BANNER);
    }


    /**
     * Binds each Yearmodel to a row reading "Year " plus its year, with a fixed arrow icon and the
     * oldco text color.
     */
    public class YearAdpter extends RecyclerView.Adapter<YearAdpter.Viewholder> {
        Activity activity;
        List<Yearmodel> yearModels;

        public YearAdpter(Activity activity, List<Yearmodel> yearModels) {
            this.activity = activity;
            this.yearModels = yearModels;
        }

        @NonNull
        @Override
        public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.printview, parent, false);
            return new Viewholder(mView);
        }

        @Override
        public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
            // Appending "" means a null year shows as "null" instead of throwing.
            holder.name.setText("Year " + yearModels.get(position).year + "");
            holder.share.setImageResource(R.drawable.ic__rightnew1);
            holder.name.setTextColor(getResources().getColor(R.color.oldco));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped year together with classid and semester, under the keys
                    // year, classid and semester. This screen itself receives the standard as
                    // stdid.
                    Intent ans = new Intent(OldpaperActivity.this, YearselectActivity.class);
                    ans.putExtra("year", yearModels.get(position).year);
                    ans.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ans.putExtra("classid", classid);
                    ans.putExtra("semester",semester);
                    startActivity(ans);
                }
            });
        }

        @Override
        public int getItemCount() {
            return yearModels.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            private TextView name;
            private ImageView share;

            public Viewholder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.txt_name);
                share = itemView.findViewById(R.id.share);
            }
        }
    }

    @Override
    protected void onResume() {
        // Dismisses any progress dialog still held in ShoterUtils before resuming.
        if (ShoterUtils.progressDialog != null) {
            ShoterUtils.progressDialog.dismiss();
        }
        loadAds();
        super.onResume();
        // A fresh receiver is registered on each resume and unregistered in onPause, so the calls
        // pair within the lifecycle; unregistering one never registered would throw.
        reciever = new NetworkChangeReceiver();
        this.registerReceiver(reciever, Textbook.intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(reciever);
    }


    /**
     * Rebuilds the static interstitial in ShoterUtils for this activity. The resource ad unit is
     * used when the test flag is on or the stored interstialId equals "defValue"; otherwise the
     * stored id is used.
     */
    public void loadAds() {
        String adUnit = "";
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(OldpaperActivity.this);
        if (ShoterUtils.isForTest) {
            adUnit = getResources().getString(R.string.interstitial_ad_unit_id);
        } else {
            if (DataProccessor.getStr("interstialId").equals("defValue")) {
                adUnit = getResources().getString(R.string.interstitial_ad_unit_id);
            } else {
                adUnit = DataProccessor.getStr("interstialId");
            }
        }

        ShoterUtils.interstitialAdMobAd.setAdUnitId(adUnit);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("FF8F84EC511D447310ABB0EFDCF20A6F")
                .addTestDevice(ShoterUtils.admobTestDeviceId)
                .build();

        ShoterUtils.interstitialAdMobAd.loadAd(adRequest);
    }

    /**
     * Handles a view click by going back, as if the back key were pressed.
     */
    public void onClick(View view) {
        onBackPressed();
    }
}
