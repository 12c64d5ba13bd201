/*
 * Builds a section menu from the launching intent's extras and sends each tap through open, which
 * adds the standard and goes through the shared interstitial. onResume closes the ad's progress
 * dialog, loads a fresh interstitial into ShoterUtils for the next tap, and registers a
 * connectivity receiver that onPause removes, so each visit pairs one registration with one
 * removal. openField turns three check boxes into a single choice before it opens the chosen
 * screen.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The sections of one standard: those whose switch extra is not "false", and News. Textbooks of
 * standards 11 and 12 ask for the stream first; the other lists ask for the semester up to
 * standard 10 and use semester "0" above it.
 */
public class BookselectActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The standard number as a string, taken from the "stdid" extra. It is parsed with
     * Integer.parseInt only when a section is tapped, so a missing or non-numeric extra throws
     * then, not in onCreate.
     */
    private String stdid;
    private LinearLayout banner;
    /**
     * A new receiver is created on every onResume and unregistered in onPause.
     */
    private NetworkChangeReceiver reciever;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookselect);
        stdid = getIntent().getStringExtra("stdid");
        ((TextView) findViewById(R.id.txttitle)).setText("Standard " + stdid);

        // sections and switches are parallel arrays: index i pairs a view id with the name of its
        // intent extra, so both must keep the same order and length.
        int[] sections = {R.id.textbook, R.id.balvibhag, R.id.blueprint, R.id.mcq, R.id.essay, R.id.oldpaper};
        String[] switches = {"textbook", "balvibhag", "blueprint", "mcq", "essay", "oldpaper"};
        for (int i = 0; i < sections.length; i++) {
            View section = findViewById(sections[i]);
            // Only the exact string "false" hides a section; a missing extra (null) or "true"
            // shows it. For example, oldpaper "false" makes the old-paper view GONE, while mcq
            // "true" leaves MCQs VISIBLE.
            section.setVisibility("false".equals(getIntent().getStringExtra(switches[i])) ? View.GONE : View.VISIBLE);
            section.setOnClickListener(this);
        }
        findViewById(R.id.samachar).setOnClickListener(this);

        banner = findViewById(R.id.ll_banner);
        ShoterUtils.showBannerAds(this, banner, DataProccessor.getStr("admob_banner_id"), AdSize.SMART_BANNER);
    }

    /**
     * Also the back button's handler (android:onClick), which has no id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textbook:
                // Standards above 10 get the stream picker: stdid "12" sends value Arts, Commerce
                // or Science. stdid "9" skips the dialog and sends value "onetoten".
                if (Integer.parseInt(stdid) > 10) {
                    openField(true, TextbookActivity.class);
                } else {
                    open(new Intent(this, TextbookActivity.class).putExtra("value", "onetoten"));
                }
                break;
            case R.id.balvibhag:
                open(new Intent(this, BalvibhaagActivity.class));
                break;
            case R.id.blueprint:
                openSemester(BlueprintActivity.class);
                break;
            case R.id.mcq:
                openSemester(McqsActivity.class);
                break;
            case R.id.essay:
                openSemester(EssayActivity.class);
                break;
            case R.id.oldpaper:
                openSemester(OldpaperActivity.class);
                break;
            case R.id.samachar:
                open(new Intent(this, SamacharActivity.class));
                break;
            default:
                // The back button's view has no id, so it lands here; so does any other view
                // without a matching case.
                onBackPressed();
        }
    }

    /**
     * Every navigation passes through here, so each opened screen receives stdid, and it starts
     * after the interstitial closes when one is loaded.
     */
    private void open(Intent intent) {
        intent.putExtra("stdid", stdid);
        ShoterUtils.showInterAds(this, intent);
    }

    private void openSemester(Class<?> screen) {
        // For example, stdid "11" opens the screen at once with semester "0", while stdid "8"
        // shows the semester picker first.
        if (Integer.parseInt(stdid) > 10) {
            open(new Intent(this, screen).putExtra("semester", "0"));
        } else {
            openField(false, screen);
        }
    }

    /**
     * The field dialog picks the stream (Arts, Commerce, Science), sent as "value", or the
     * semester ("1", "2"), sent as "semester". Its boxes act like radio buttons.
     */
    private void openField(final boolean stream, final Class<?> screen) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.field);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // In semester mode the layout's texts are renamed and the guj view is hidden. The three
        // boxes stay, but values has only two entries.
        if (!stream) {
            ((TextView) dialog.findViewById(R.id.tit)).setText("Choose Semester");
            ((TextView) dialog.findViewById(R.id.txt_sem1)).setText("Semester 1st");
            ((TextView) dialog.findViewById(R.id.txt_sem2)).setText("Semester 2nd");
            dialog.findViewById(R.id.guj).setVisibility(View.GONE);
        }
        final CheckBox[] boxes = {dialog.findViewById(R.id.chk_art), dialog.findViewById(R.id.chk_com), dialog.findViewById(R.id.chk_sci)};
        // values is indexed by box position, so boxes[i] selects values[i]. The OK loop stops at
        // values.length, so in semester mode only the first two boxes are read.
        final String[] values = stream ? new String[]{"Arts", "Commerce", "Science"} : new String[]{"1", "2"};
        for (final CheckBox box : boxes) {
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking a box clears the others. Unchecking leaves no box checked, and OK
                    // then answers with a toast.
                    if (box.isChecked()) {
                        for (CheckBox other : boxes) {
                            other.setChecked(other == box);
                        }
                    }
                }
            });
        }
        dialog.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first checked box wins. After dismiss, return keeps the toast below from
                // showing.
                for (int i = 0; i < values.length; i++) {
                    if (boxes[i].isChecked()) {
                        open(new Intent(BookselectActivity.this, screen).putExtra(stream ? "value" : "semester", values[i]));
                        dialog.dismiss();
                        return;
                    }
                }
                Toast.makeText(BookselectActivity.this, stream ? "Please select Stream" : "Please select Semester", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        // showInterAds leaves its loading dialog open while the ad and the next screen run. It is
        // closed when this screen resumes.
        if (ShoterUtils.progressDialog != null) {
            ShoterUtils.progressDialog.dismiss();
        }
        // The shared interstitial is replaced on every resume, so an ad already shown is not
        // reused, and the next tap uses one loaded for this activity.
        loadAds();
        super.onResume();
        reciever = new NetworkChangeReceiver();
        // The filter is the shared one from Textbook. onPause must unregister this same instance;
        // otherwise the next onResume would register a second receiver beside the old one.
        registerReceiver(reciever, Textbook.intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(reciever);
    }

    public void loadAds() {
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(this);
        // The test unit from resources is used when isForTest is on or no id is stored
        // ("defValue"); otherwise the stored interstitial id is used.
        ShoterUtils.interstitialAdMobAd.setAdUnitId(ShoterUtils.isForTest || DataProccessor.getStr("interstialId").equals("defValue") ? getResources().getString(R.string.interstitial_ad_unit_id) : DataProccessor.getStr("interstialId"));
        ShoterUtils.interstitialAdMobAd.loadAd(new AdRequest.Builder().addTestDevice(ShoterUtils.admobTestDeviceId).build());
    }
}
