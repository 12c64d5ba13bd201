/*
 * Shows the chapter list for one book from the local database helper, using extras from the
 * launching intent. initview builds the title, then getData picks a query by standard number and
 * hands the chapters, with the extras, to ChapterAdapter. Resume and pause reload the shared
 * interstitial and register and unregister the network receiver.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.ChapterModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter.ChapterAdapter;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class BooktopicActivity extends AppCompatActivity {
    private RecyclerView booktopic;
    private String stdid, subid,semester,value;
    private String bookname,subname;
    private LinearLayout banner;
    private NetworkChangeReceiver reciever;
    List<ChapterModel> data;
    private TextView txttitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booktopic);

        Intent intent=getIntent();
        if(intent!=null){
            stdid=intent.getStringExtra("stdid");
            subid= intent.getStringExtra("subid");
            bookname=intent.getStringExtra("bookname");
            subname=intent.getStringExtra("subname");
            semester=intent.getStringExtra("semester");
            value=intent.getStringExtra("value");
        }

        // initview must run first because it binds banner, which the next line fills with the ad.
        initview();
        ShoterUtils.showBannerAds(this, banner, DataProccessor.getStr("admob_banner_id"), AdSize.SMART_BANNER);
        getData();
    }

    private void initview(){
        booktopic=findViewById(R.id.rv_booktopic);
        banner=findViewById(R.id.ll_banner);
        txttitle=findViewById(R.id.txttitle);
        // parseInt throws if stdid is null or not a number; 11 and up shows value, e.g. "Standard
        // 11 Science - Physics", others show the semester, e.g. "Standard 8 Sem 2 - Maths".
        if(Integer.parseInt(stdid)>10){
            txttitle.setText("Standard "+stdid+" "+value+" - "+subname);
        }else{
            txttitle.setText("Standard "+stdid+" Sem "+semester+" - "+subname);
        }
    }

    private void getData() {
        data=new ArrayList<>();
         // Standards up to 9 query by semester; 10 and above ignore it, so standard 10 gets a
         // "Sem" title but an unfiltered chapter list.
         if(Integer.parseInt(stdid)<=9){
             data= Textbook.mDBHelper.getchaptersem(stdid,subid,semester);
         }else{
             data=Textbook.mDBHelper.getchapter(stdid,subid);
         }
        setAdpater(data);
    }

    private void setAdpater(List<ChapterModel> chapterModels) {
        // The extras are passed on so the adapter can forward them when a chapter is opened.
        ChapterAdapter adapter = new ChapterAdapter(BooktopicActivity.this, chapterModels,stdid,bookname,subid,semester,value,subname);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BooktopicActivity.this, LinearLayoutManager.VERTICAL, false);
        booktopic.setAdapter(adapter);
        booktopic.setLayoutManager(layoutManager);
        // Starts the list at its first chapter.
        booktopic.scrollToPosition(0);
    }

    @Override
    protected void onResume() {
        if (ShoterUtils.progressDialog != null) {
            ShoterUtils.progressDialog.dismiss();
        }
        // The interstitial is rebuilt on every resume, replacing the static instance any earlier
        // screen set.
        loadAds();
        super.onResume();
        reciever = new NetworkChangeReceiver();
        // Registered here and unregistered in onPause, so each visible period holds one receiver.
        registerReceiver(reciever, Textbook.intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(reciever);
    }

    /**
     * Ad unit falls back to the resource id in test mode or when the stored "interstialId" is the
     * literal "defValue".
     */
    public void loadAds() {
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(BooktopicActivity.this);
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
}
