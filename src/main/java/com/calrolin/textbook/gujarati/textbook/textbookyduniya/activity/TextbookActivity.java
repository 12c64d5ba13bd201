/*
 * Lists the subjects for one standard in a three-column grid. onCreate reads "stdid" and "value"
 * from the launch intent, and initView sets the title and the banner. getData then loads rows from
 * the shared database helper, sorts them by subject name and hands them, with stdid and value, to
 * SubjectAdapter. Each onResume closes the shared progress dialog, prepares a new interstitial in
 * ShoterUtils, and registers a network receiver that onPause removes.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.SubjectModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter.SubjectAdapter;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextbookActivity extends AppCompatActivity {

    private RecyclerView textbookname;
    private String stdid;
    List<SubjectModel> data;
    private LinearLayout banner;
    private NetworkChangeReceiver reciever;
    private String value;
    /**
     * Compares subject_name with String.compareTo, so the order is case-sensitive by character
     * code: "Zoo" sorts before "art".
     */
    public static Comparator<SubjectModel> StringAscComparator = new Comparator<SubjectModel>() {

        public int compare(SubjectModel s1, SubjectModel s2) {

            //ascending order

            return s1.subject_name.compareTo(s2.subject_name);
        }
    };
    private TextView txttitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textbook);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            // initView parses stdid as an int and getData calls equals on value, both without a
            // null check, so these extras are expected on every launch.
            stdid = mIntent.getStringExtra("stdid");
            value = mIntent.getStringExtra("value");

        }

        initView();
        getData();
    }

    private void initView() {
        textbookname = findViewById(R.id.rv_textbook_name);
        banner = findViewById(R.id.ll_banner);
        txttitle = findViewById(R.id.txttitle);

        // Above standard 10 the title also names the value, e.g. stdid "12" gives "Standard 12 all
        // <value> textbook". A stdid that is not a number throws NumberFormatException here.
        if (Integer.parseInt(stdid) > 10) {
            txttitle.setText("Standard " + stdid + " all " + value + " textbook");
        } else {
            txttitle.setText("Standard " + stdid + " all textbook");
        }

        ShoterUtils.showBannerAds(TextbookActivity.this, banner, DataProccessor.getStr("admob_banner_id"), AdSize.LARGE_BANNER);
    }

    private void getData() {
        data = new ArrayList<>();
        // Only the literal "onetoten" selects the query by standard alone; any other value is
        // passed as a second filter to getbookartcomsci.
        if (!value.equals("onetoten")) {
            data.addAll(Textbook.mDBHelper.getbookartcomsci(stdid, value));
        } else {
            data.addAll(Textbook.mDBHelper.getbook(stdid));
        }
        // Sorting here makes the grid order independent of the order the database returns.
        Collections.sort(data, StringAscComparator);

        setAdapter(data);
    }

    private void setAdapter(List<SubjectModel> data) {
        SubjectAdapter textbookAdapter = new SubjectAdapter(TextbookActivity.this, data, stdid, value);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(TextbookActivity.this, 3);
        textbookname.setLayoutManager(mGridLayoutManager);
        textbookname.setAdapter(textbookAdapter);
    }

    @Override
    protected void onResume() {
        // The progress dialog held in ShoterUtils is closed whenever this screen comes back, if
        // one is set.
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

    public void onClick(View view) {
        onBackPressed();
    }

    public void loadAds() {
        String intersitialId;
        // Each resume replaces the shared interstitial with a new one bound to this activity. The
        // unit id is the bundled resource in test mode or while the stored "interstialId" still
        // reads "defValue"; otherwise it is the stored id.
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
        // Two devices are registered as test devices, one fixed and one from ShoterUtils, so those
        // devices receive test ads.
        AdRequest request = new AdRequest.Builder().addTestDevice("FF8F84EC511D447310ABB0EFDCF20A6F").addTestDevice(ShoterUtils.admobTestDeviceId).build();
        ShoterUtils.interstitialAdMobAd.loadAd(request);
    }
}
