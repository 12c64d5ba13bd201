/*
 * Shows the old exam papers for one standard, semester and year. onCreate reads those three values
 * from the launching intent, builds the title and calls getData. getData queues a Volley GET on
 * the shared Textbook.requestQueue; Gson parses the response into PaperModel objects, and
 * setAdapter fills the RecyclerView with the inner PaperAdpter. Tapping a row opens
 * WebviewActivity on that paper's view link. onResume and onPause pair up to register and
 * unregister a NetworkChangeReceiver, and onResume also reloads a shared interstitial ad.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.PaperModel;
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

import java.util.ArrayList;
import java.util.List;

public class YearselectActivity extends AppCompatActivity {
    private LinearLayout banner;
    private NetworkChangeReceiver reciever;
    private RecyclerView rvpaper;
    private TextView title;
    private String year;
    private String classid;
    private String semester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yearselect);

        // The code sets the light-status-bar flag, then reads the flags back and clears that bit.
        // The bar ends up coloured R.color.oldco with the light flag off. The version guard keeps
        // setStatusBarColor, added in Lollipop, off older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = window.getDecorView().getSystemUiVisibility();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.oldco));
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
        }

        rvpaper=findViewById(R.id.rvpaper);
        title=findViewById(R.id.tv_title);

        banner = findViewById(R.id.ll_banner);
        // The banner unit id is read from DataProccessor storage under "admob_banner_id", not from
        // resources.
        ShoterUtils.showBannerAds(this, banner, DataProccessor.getStr("admob_banner_id"), AdSize.SMART_BANNER);
        Intent i = getIntent();
        // Without an intent the three fields stay null, and the parseInt below then throws, so the
        // launcher must send "year", "classid" and "semester".
        if (i != null) {
           year=i.getStringExtra("year");
           classid=i.getStringExtra("classid");
           semester=i.getStringExtra("semester");
        }
        // classid must be a decimal integer string. Standards above 10 omit the semester: classid
        // "12" gives "Old Paper -<year>- Standard 12", while classid "9" with semester "2" ends in
        // "Standard 9 (Sem 2)".
        if(Integer.parseInt(classid)>10) {
            title.setText("Old Paper -" + year + "- Standard " + classid );
        }else {
            title.setText("Old Paper -" + year + "- Standard " + classid + " (Sem " + semester + ")");
        }
        getData();
    }

    /**
     * The request path is urlmain, then the oldpaper string, then "/classid/semester/year";
     * classid 9 and semester 2 give ".../9/2/<year>". The semester is always in the path, even
     * when the title hides it. Success replaces the list, while failure only shows a toast and
     * leaves the list as it was.
     */
    private void getData() {
        RequestQueue requestQueue = Textbook.requestQueue;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Textbook.urlmain +getResources().getString(R.string.oldpaper)+"/"+classid+"/"+semester+"/"+year,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response must be a JSON array of PaperModel. An empty body makes
                        // Gson return null, which is shown as an empty list.
                        List<PaperModel> paperModels=new Gson().fromJson(response,new TypeToken<List<PaperModel>>(){}.getType());
                        if (paperModels == null) {
                            paperModels = new ArrayList<>();
                        }
                        setAdapter(paperModels);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(YearselectActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // The first try times out after 5000 ms and one retry is allowed. Volley adds timeout
        // times the multiplier 1, so the retry waits 10000 ms. Only after both tries fail does the
        // error listener run.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1f));
        requestQueue.add(stringRequest);
    }

    /**
     * This is an inner, non-static adapter, so its click handler can use YearselectActivity.this.
     * Concatenating with "" turns a null subject, type or school into the text "null". A tap sends
     * view_link as "url", and subject_name_eng plus school as "name".
     */
    public class PaperAdpter extends RecyclerView.Adapter<PaperAdpter.Viewholder> {
        Activity activity;
        List<PaperModel> paperModels;

        public PaperAdpter(Activity activity, List<PaperModel> paperModels) {
            this.activity = activity;
            this.paperModels = paperModels;
        }

        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.paperview, parent, false);

            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(final Viewholder viewholder, final int position) {
            viewholder.name.setText(""+paperModels.get(position).subject_name);
            viewholder.type.setText(""+paperModels.get(position).type);
            viewholder.school.setText(""+paperModels.get(position).school);
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(YearselectActivity.this,WebviewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("url",paperModels.get(position).view_link);
                    i.putExtra("name",paperModels.get(position).subject_name_eng+" "+paperModels.get(position).school);
                    activity.startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return paperModels.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            private TextView name;
            private TextView type;
            private TextView school;

            public Viewholder(View itemView) {
                super(itemView);
                name=itemView.findViewById(R.id.subjectname);
                type=itemView.findViewById(R.id.type);
                school=itemView.findViewById(R.id.school);
            }
        }
    }

    /**
     * Every response gets a fresh adapter and vertical layout manager, which replace any earlier
     * list rather than append to it.
     */
    private void setAdapter(List<PaperModel> paperModels) {
        PaperAdpter adpter=new PaperAdpter(this,paperModels);
        LinearLayoutManager manager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        rvpaper.setAdapter(adpter);
        rvpaper.setLayoutManager(manager);
    }
    public void onClick(View v)
    {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        // ShoterUtils.progressDialog is shared static state, and any dialog still held there is
        // closed each time this screen resumes.
        if (ShoterUtils.progressDialog != null) {
            ShoterUtils.progressDialog.dismiss();
        }
        loadAds();
        super.onResume();
        // Each resume creates and registers a new receiver, and onPause unregisters exactly the
        // instance stored in this field, so the two calls stay paired one to one.
        reciever=new NetworkChangeReceiver();
        registerReceiver(reciever, Textbook.intentFilter);
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(reciever);
    }
    /**
     * Each resume replaces the shared ShoterUtils.interstitialAdMobAd with a new ad built for this
     * activity. Test mode uses the resource id. Otherwise the stored "interstialId" is used,
     * falling back to the resource id when storage returns "defValue".
     */
    public void loadAds() {
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(this);
        String insterstialId = "";
        if (ShoterUtils.isForTest) {
            insterstialId = getResources().getString(R.string.interstitial_ad_unit_id);
        } else {
            insterstialId = DataProccessor.getStr("interstialId");
            if (insterstialId.equals("defValue")) {
                insterstialId = getResources().getString(R.string.interstitial_ad_unit_id);
            }
        }
        ShoterUtils.interstitialAdMobAd.setAdUnitId(insterstialId);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("FF8F84EC511D447310ABB0EFDCF20A6F")
                .addTestDevice(ShoterUtils.admobTestDeviceId)
                .build();
        ShoterUtils.interstitialAdMobAd.loadAd(request);
    }
}
