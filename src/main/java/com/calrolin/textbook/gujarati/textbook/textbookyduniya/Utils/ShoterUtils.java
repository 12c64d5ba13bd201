package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Helpers shared by the screens: ads, the app's foreground state, notification dialogs and logs.
 */
public class ShoterUtils {
    /**
     * Shown while an interstitial opens; each screen dismisses it when it resumes.
     */
    public static ProgressDialog progressDialog;
    /**
     * The interstitial that the screen in front loaded in its onResume.
     */
    public static InterstitialAd interstitialAdMobAd;
    /**
     * true makes every screen request the bundled test ad units.
     */
    public static boolean isForTest = false;
    public static String admobTestDeviceId = AdRequest.DEVICE_ID_EMULATOR;

    public enum SU_LOGGER {
        MESSAGE
    }

    public static void showLog(SU_LOGGER logger, String message) {
        Log.d("ShoterUtils", logger + ": " + message);
    }

    /**
     * true unless one of this app's processes runs in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String packageName : process.pkgList) {
                        if (packageName.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Adds a banner to layout. A bannerId of "defValue" (none stored) falls back to
     * DataProccessor's default banner unit.
     */
    public static void showBannerAds(Activity activity, LinearLayout layout, String bannerId, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(bannerId.equals("defValue") ? DataProccessor.getBannerId("admob_banner_id") : bannerId);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().addTestDevice(admobTestDeviceId).build());
    }

    /**
     * Shows the loaded interstitial and starts intent when it closes; with none loaded, starts
     * intent at once.
     */
    public static void showInterAds(final Activity activity, final Intent intent) {
        if (interstitialAdMobAd != null && interstitialAdMobAd.isLoaded()) {
            interstitialAdMobAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    activity.startActivity(intent);
                }
            });
            progressDialog = ProgressDialog.show(activity, null, "Loading Ad...");
            interstitialAdMobAd.show();
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Shows a notification's dialog: message (a text, or a link that "Open" or, for a live one,
     * "Watch live" views), its description and image, under title or else the app's name. Glide
     * throws IllegalArgumentException when activity is already destroyed.
     */
    public static void setDialog(final String message, String imageurl, String description, String title, final Activity activity, boolean isLive, int icon, Class splash) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(title == null || title.isEmpty() ? activity.getString(R.string.app_name) : title)
                .setMessage(description == null || description.isEmpty() ? message : message + "\n\n" + description)
                .setNegativeButton("Close", null);
        if (imageurl != null && !imageurl.isEmpty()) {
            ImageView image = new ImageView(activity);
            Glide.with(activity).load(imageurl).into(image);
            builder.setView(image);
        }
        if (URLUtil.isNetworkUrl(message)) {
            builder.setPositiveButton(isLive ? "Watch live" : "Open", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message)));
                }
            });
        }
        builder.show();
    }
}
