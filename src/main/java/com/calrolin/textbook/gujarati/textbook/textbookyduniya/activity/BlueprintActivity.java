/*
 * Lists downloadable items for one standard and semester read from the launching intent. onCreate
 * tints the status bar, binds views and the banner ad, sets the title, then GETs a JSON array of
 * PrintModel from a URL built from Textbook.urlmain and the two extras. A non-empty result fills
 * the inner PrintAdpter; an empty one, a null body or a failed request shows the nodata text
 * instead. Tapping a row opens WebviewActivity with the item's view_link. Resume and pause reload
 * the shared interstitial and register and unregister the network receiver.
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
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.PrintModel;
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

import java.lang.reflect.Type;
import java.util.List;

public class BlueprintActivity extends AppCompatActivity {

    private LinearLayout banner;
    /**
     * Both stay null when the extras are absent, and then appear as "null" in the title and URL
     * path.
     */
    private String classid, semester;
    private RecyclerView print;
    private NetworkChangeReceiver reciever;
    private TextView nodata, txttitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blueprint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window.
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // enable status bar tint
            int flags = w.getDecorView().getSystemUiVisibility();

            w.setStatusBarColor(ContextCompat.getColor(this, R.color.blue));

            // Clears the light-status-bar flag set above, leaving light icons over the blue bar.
            w.getDecorView().setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Intent intent=getIntent();
        if(intent!=null){
            classid=intent.getStringExtra("stdid");
            semester=intent.getStringExtra("semester");
        }
        print=findViewById(R.id.print);
        txttitle=findViewById(R.id.txttitle);
        nodata=findViewById(R.id.nodata);
        banner = findViewById(R.id.ll_banner);
        ShoterUtils.showBannerAds(this, banner, DataProccessor.getStr("admob_banner_id"), AdSize.SMART_BANNER);
        // With stdid "10" this reads "Standard 10 (Blueprint and syllabus)".
        txttitle.setText("Standard "+classid + " (Blueprint and syllabus)");
        getData();
    }

    private void getData(){
        RequestQueue queue=Textbook.requestQueue;
        // For stdid "10" and semester "1" the path ends in print/10/1/ followed by the all
        // resource text.
        StringRequest stringrequest=new StringRequest(Request.Method.GET, Textbook.urlmain+getResources().getString(R.string.print)+"/"
                +classid+"/"+semester+"/"+getResources().getString(R.string.all), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                    Gson gson = new Gson();
                    Type printlist=new TypeToken<List<PrintModel>>(){}.getType();
                    List<PrintModel> listdata=gson.fromJson(response,printlist);
                // An empty list or body shows the nodata text in place of the RecyclerView.
                if (listdata == null || listdata.size() < 1) {
                    nodata.setVisibility(View.VISIBLE);
                    print.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    print.setVisibility(View.VISIBLE);
                    setAdapter(listdata);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the message and its visibility change on failure; the list keeps whatever
                // visibility it had.
                nodata.setText(R.string.load_failed);
                nodata.setVisibility(View.VISIBLE);
            }
        });
        // 5 s first try and one retry at 10 s, as Volley doubles the timeout with multiplier 1.
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        queue.add(stringrequest);
    }

    private void setAdapter(List<PrintModel> datalist){

        PrintAdpter adpter=new PrintAdpter(BlueprintActivity.this,datalist);
        LinearLayoutManager manager=new LinearLayoutManager(BlueprintActivity.this, LinearLayoutManager.VERTICAL, false);
        // The layout manager is attached before the adapter here, the reverse of the other
        // screens.
        print.setLayoutManager(manager);
        print.setAdapter(adpter);

    }

    @Override
    protected void onResume() {
        if (ShoterUtils.progressDialog != null) {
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

    /**
     * Test mode or a stored "interstialId" equal to "defValue" selects the resource ad unit;
     * otherwise the stored id is used.
     */
    public void loadAds() {
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(BlueprintActivity.this);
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

    public void onClick(View view) {
        onBackPressed();
    }

    /**
     * An inner, non-static class so row clicks can read classid from the enclosing activity.
     */
    public class PrintAdpter extends RecyclerView.Adapter<PrintAdpter.Viewholder>{
        Activity activity;
        List<PrintModel> printModels;

        public PrintAdpter(Activity activity,List<PrintModel> printModels){
            this.activity=activity;
            this.printModels=printModels;
        }

        @Override
        public Viewholder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.printview,parent,false);
            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(Viewholder holder, final int position) {
            // A row reads subject and type, for example "Maths ( Theory )".
            holder.name.setText(printModels.get(position).subject_name+" ( " +printModels.get(position).type+" )");
            // Only the name view takes clicks, and the listener keeps the position it was bound
            // with.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebviewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("url", printModels.get(position).view_link);
                    // The viewer title joins class, subject and type, for example "Class 10 Maths
                    // Theory".
                    intent.putExtra("name", "Class " + classid + " " + printModels.get(position).subject_name + " " + printModels.get(position).type);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // setAdapter is only reached with a non-empty list, so printModels is set here.
            return printModels.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder{
            private TextView name;
            private ImageView share;

            public Viewholder(View itemView) {
                super(itemView);
                name=itemView.findViewById(R.id.txt_name);
                share=itemView.findViewById(R.id.share);
            }
        }
    }


}
