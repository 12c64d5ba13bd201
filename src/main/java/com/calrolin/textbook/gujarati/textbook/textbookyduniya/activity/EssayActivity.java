/*
 * Shows essays for the class passed in by the launching screen, split into Gujarati, Hindi and
 * English tabs. onCreate styles the status bar, reads the "stdid" and "semester" extras, shows a
 * banner ad, builds the three tabs and puts the Gujarati fragment in the frame. A tab listener
 * then swaps in a new fragment for the chosen language, each built with the same class id.
 * onResume and onPause pair up to register and unregister a network-change receiver, and onResume
 * also preloads an interstitial ad into the shared ShoterUtils slot.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.fragment.EnglishFragment;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.fragment.GujaratiFragment;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.fragment.HindiFragment;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

public class EssayActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private FrameLayout simpleFrameLayout;
    /**
     * Read from the "semester" extra; stays null when the activity is started without it.
     */
    private String semester;
    /**
     * Class id from the "stdid" extra, handed to every language fragment; null if the extra is
     * missing.
     */
    private String classid;
    /**
     * Created fresh in each onResume and unregistered in onPause, so it is registered only while
     * the activity is in the foreground.
     */
    private NetworkChangeReceiver reciever;
    private LinearLayout banner;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay);

        // status bar styling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The light-status-bar flag set here is cleared again below, so the net result is a
            // colored bar with light icons.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = window.getDecorView().getSystemUiVisibility();
            // A custom bar color takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on and
            // FLAG_TRANSLUCENT_STATUS off, which the two lines above arrange.
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.redmate));
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flags);

        }

        // get data from previous activity
        Intent intent=getIntent();
        // Without an intent, classid and semester stay null rather than the reads failing.
        if(intent!=null){
            classid=intent.getStringExtra("stdid");
            semester=intent.getStringExtra("semester");
        }

        //============   initialization ====== //
        tabLayout=findViewById(R.id.tabLayout);
        simpleFrameLayout=findViewById(R.id.simpleFrameLayout);
        banner=findViewById(R.id.ll_banner);
        ShoterUtils.showBannerAds(this,banner, DataProccessor.getStr("admob_banner_id"), AdSize.SMART_BANNER);

        tabLayout.addTab(tabLayout.newTab().setText("Gujarati"));
        tabLayout.addTab(tabLayout.newTab().setText("Hindi"));
        tabLayout.addTab(tabLayout.newTab().setText("English"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The tabs are added before the listener is attached, so the automatic selection of the
        // first tab never reaches onTabSelected; this explicit transaction is what fills the frame
        // with the Gujarati fragment at start.
        final GujaratiFragment fragment = new GujaratiFragment(classid);
        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction1.replace(R.id.simpleFrameLayout, fragment);
        fragmentTransaction1.commit();

        // adding tab selection listener

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = null;

                // Positions follow the order the tabs were added: 0 Gujarati, 1 Hindi, 2 English.
                // A new fragment is built on every switch, so nothing from the previous tab's
                // fragment is kept.
                switch (tab.getPosition()) {
                    case 0:
                        fragment = new GujaratiFragment(classid);
                        break;
                    case 1:
                        fragment = new HindiFragment(classid);

                        break;
                    case 2:
                        fragment = new EnglishFragment(classid);

                        break;
                }

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment is in the frame before adding the new one, so
                // only one language is shown at a time.
                fragmentTransaction.replace(R.id.simpleFrameLayout, fragment);
                fragmentTransaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Left empty, so tapping the current tab again does not reload its fragment.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void onResume() {
        // Closes a progress dialog that another screen may have left open in the shared
        // ShoterUtils field before this screen becomes visible.
        if(ShoterUtils.progressDialog!=null)
            ShoterUtils.progressDialog.dismiss();
        loadAds();
        super.onResume();
        reciever=new NetworkChangeReceiver();
        registerReceiver(reciever, Textbook.intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver made in the matching onResume; the two calls must stay paired.
        unregisterReceiver(reciever);
    }
    public void loadAds() {

        // Replaces any interstitial held in the shared ShoterUtils field with one bound to this
        // activity, so it is rebuilt and reloaded on every resume.
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(this);
        String adUnit = "";
        if (ShoterUtils.isForTest) {
            adUnit = getResources().getString(R.string.interstitial_ad_unit_id);
        } else {
            // Uses the stored "interstialId" unless it is the literal "defValue". In that case it
            // uses the bundled interstitial_ad_unit_id resource, the same one test mode always
            // uses.
            adUnit = DataProccessor.getStr("interstialId").equals("defValue") ? getResources().getString(R.string.interstitial_ad_unit_id) : DataProccessor.getStr("interstialId");
        }
        ShoterUtils.interstitialAdMobAd.setAdUnitId(adUnit);

        ShoterUtils.interstitialAdMobAd.loadAd(new AdRequest.Builder().addTestDevice("FF8F84EC511D447310ABB0EFDCF20A6F").addTestDevice(ShoterUtils.admobTestDeviceId).build());
    }

    /**
     * Calls onBackPressed, so any view wired to this handler works as a back button.
     */
    public void onClick(View view) {
        onBackPressed();
    }
}
