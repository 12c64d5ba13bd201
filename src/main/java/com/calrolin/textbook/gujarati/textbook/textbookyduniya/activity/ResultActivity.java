/*
 * Shows the quiz result handed over by QuestionanswerActivity: the score as rightans/limit, a
 * feedback line chosen from thresholds on limit, a fireworks image through Glide and a banner ad.
 * Close and Try again both leave for BookselectActivity through ShoterUtils.showInterAds, and
 * close also sends per-standard feature flags chosen by classid. Each onResume dismisses the
 * shared ShoterUtils progress dialog if one exists, loads a fresh interstitial into
 * ShoterUtils.interstitialAdMobAd and registers a new NetworkChangeReceiver, which onPause
 * unregisters. The back button is swallowed, so those two views are the ways out.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txtanswer,tryagain,response;
    private ImageView img,close;
    /**
     * All four come from intent extras as strings. setText and onClick parse limit, rightans and
     * classid as integers, and parseInt throws if one is not a number.
     */
    private String rightans,limit,classid,semester;
    private LinearLayout banner;
    private NetworkChangeReceiver reciever;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        Intent i = getIntent();
        if(i!=null){
            classid = i.getStringExtra("classid");
            semester = i.getStringExtra("semester");
            limit = i.getStringExtra("limit");
            rightans = i.getStringExtra("rightans");
        }
        img=findViewById(R.id.img);
        close=findViewById(R.id.close);
        txtanswer=findViewById(R.id.txtanswer);
        tryagain=findViewById(R.id.tryagain);
        response=findViewById(R.id.response);
        banner=findViewById(R.id.ll_banner);
        // The banner unit id is read from DataProccessor under admob_banner_id.
        ShoterUtils.showBannerAds(this,banner, DataProccessor.getStr("admob_banner_id"),AdSize.SMART_BANNER);

        Glide.with(this).load(R.drawable.fireworks).into(img);
        close.setOnClickListener(this);
        tryagain.setOnClickListener(this);
        // Runs last, so the extras and text views are already in place.
        setText();

    }

    private void setText(){
        // Both thresholds use integer division. With limit 10: low = 10/4 = 2 and high = (10/3)*2
        // = 3*2 = 6. With limit 5: low = 1 and high = 2.
        int low = Integer.parseInt(limit)/4;
        int high = (Integer.parseInt(limit)/3)*2;
        txtanswer.setText(rightans+"/"+limit);
        // Scores up to low take the first line. Since those are already caught, the second branch
        // in practice covers low+1 to high, and anything above high gets the last line. With limit
        // 10 the bands are 0-2, 3-6 and 7-10.
        if(Integer.parseInt(rightans)<=low){
            response.setText("You Need More Study.");
        }else if(Integer.parseInt(rightans)>=low && Integer.parseInt(rightans)<=high){
            response.setText("Well Played Study more.");
        }else{
            response.setText("Very Good and Well Played.");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.close:
                    // Each standard from 5 to 12 opens BookselectActivity with six string flags,
                    // and any other classid does nothing. Only standard 5 sets balvibhag true.
                    // oldpaper is false for 9 and 11, and essay is false for 11 and 12; all other
                    // flags are true.
                    switch (Integer.parseInt(classid)){
                        case 5:
                            Intent i = new Intent(ResultActivity.this,BookselectActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("stdid",classid);
                            i.putExtra("textbook","true");
                            i.putExtra("blueprint","true");
                            i.putExtra("balvibhag","true");
                            i.putExtra("mcq","true");
                            i.putExtra("essay","true");
                            i.putExtra("oldpaper","true");
                            // Navigation goes through showInterAds with the prepared intent, not
                            // through startActivity here.
                            ShoterUtils.showInterAds(this,i);
                            break;
                        case 6:
                            Intent ii = new Intent(ResultActivity.this,BookselectActivity.class);
                            ii.putExtra("stdid",classid);
                            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ii.putExtra("textbook","true");
                            ii.putExtra("blueprint","true");
                            ii.putExtra("balvibhag","false");
                            ii.putExtra("mcq","true");
                            ii.putExtra("essay","true");
                            ii.putExtra("oldpaper","true");
                            ShoterUtils.showInterAds(this,ii);
                            break;
                        case 7:
                            Intent iii = new Intent(ResultActivity.this,BookselectActivity.class);
                            iii.putExtra("stdid",classid);
                            iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            iii.putExtra("textbook","true");
                            iii.putExtra("blueprint","true");
                            iii.putExtra("balvibhag","false");
                            iii.putExtra("mcq","true");
                            iii.putExtra("essay","true");
                            iii.putExtra("oldpaper","true");
                            ShoterUtils.showInterAds(this,iii);
                            break;
                        case 8:
                            Intent iv = new Intent(ResultActivity.this,BookselectActivity.class);
                            iv.putExtra("stdid",classid);
                            iv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            iv.putExtra("textbook","true");
                            iv.putExtra("blueprint","true");
                            iv.putExtra("balvibhag","false");
                            iv.putExtra("mcq","true");
                            iv.putExtra("essay","true");
                            iv.putExtra("oldpaper","true");
                            ShoterUtils.showInterAds(this,iv);
                            break;
                        case 9:
                            Intent v = new Intent(ResultActivity.this,BookselectActivity.class);
                            v.putExtra("stdid",classid);
                            v.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            v.putExtra("textbook","true");
                            v.putExtra("blueprint","true");
                            v.putExtra("balvibhag","false");
                            v.putExtra("mcq","true");
                            v.putExtra("essay","true");
                            v.putExtra("oldpaper","false");
                            ShoterUtils.showInterAds(this,v);
                            break;
                        case 10:
                            Intent vi = new Intent(ResultActivity.this,BookselectActivity.class);
                            vi.putExtra("stdid",classid);
                            vi.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            vi.putExtra("textbook","true");
                            vi.putExtra("blueprint","true");
                            vi.putExtra("balvibhag","false");
                            vi.putExtra("mcq","true");
                            vi.putExtra("essay","true");
                            vi.putExtra("oldpaper","true");
                            ShoterUtils.showInterAds(this,vi);
                            break;
                        case 11:
                            Intent vii = new Intent(ResultActivity.this,BookselectActivity.class);
                            vii.putExtra("stdid",classid);
                            vii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            vii.putExtra("textbook","true");
                            vii.putExtra("blueprint","true");
                            vii.putExtra("balvibhag","false");
                            vii.putExtra("mcq","true");
                            vii.putExtra("essay","false");
                            vii.putExtra("oldpaper","false");
                            ShoterUtils.showInterAds(this,vii);
                            break;
                        case 12:
                            Intent viii = new Intent(ResultActivity.this,BookselectActivity.class);
                            viii.putExtra("stdid",classid);
                            viii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            viii.putExtra("textbook","true");
                            viii.putExtra("blueprint","true");
                            viii.putExtra("balvibhag","false");
                            viii.putExtra("mcq","true");
                            viii.putExtra("essay","false");
                            viii.putExtra("oldpaper","true");
                            ShoterUtils.showInterAds(this,viii);
                            break;
                    }

                break;
            case R.id.tryagain:
                // Try again sends only stdid and semester, without the feature flags that close
                // sets.
                Intent iv = new Intent(ResultActivity.this,BookselectActivity.class);
                iv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                iv.putExtra("stdid",classid);
                iv.putExtra("semester",classid);
                ShoterUtils.showInterAds(this,iv);
                break;
        }
    }
    @Override
    protected void onResume() {
        // The dialog lives in ShoterUtils and is shared across screens, so it is checked for null
        // before it is dismissed.
        if(ShoterUtils.progressDialog!=null) {
            ShoterUtils.progressDialog.dismiss();
        }
        // Replaces ShoterUtils.interstitialAdMobAd with a new ad for this activity each time it
        // resumes.
        loadAds();
        super.onResume();

        // A new receiver is registered on every resume, and onPause unregisters that same
        // instance, so each registration is paired with a removal.
        reciever = new NetworkChangeReceiver();
        registerReceiver(reciever, Textbook.intentFilter);
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(reciever);
    }
    /**
     * Does nothing and does not call super, so the back key neither finishes this screen nor
     * returns to the quiz.
     */
    @Override
    public void onBackPressed() {

         }
public void loadAds(){
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(this);
        // Test mode always uses the resource unit id. Otherwise the stored interstialId is used,
        // unless it equals the string defValue; then the resource id is the fallback.
        String ADMOB_INTERSTITIAL_ID = ShoterUtils.isForTest?  getResources().getString(R.string.interstitial_ad_unit_id): DataProccessor.getStr("interstialId").equals("defValue")? getResources().getString(R.string.interstitial_ad_unit_id): DataProccessor.getStr("interstialId");
        ShoterUtils.interstitialAdMobAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        // Two test devices are added to every request: a fixed id string and
        // ShoterUtils.admobTestDeviceId.
        AdRequest adRequestInt = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").addTestDevice(ShoterUtils.admobTestDeviceId).build();
        ShoterUtils.interstitialAdMobAd.loadAd(adRequestInt);
        }
}
