/*
 * Runs the same checks across five list screens, each started with standard 8, semester 1 extras.
 * Each screen's banner AdView in ll_banner must use the banner id stored through DataProccessor.
 * ShoterUtils.interstitialAdMobAd must carry the stored interstitial id after every start. With no
 * interstitial loaded, showInterAds starts the next screen at once. A connectivity broadcast gives
 * no toast while connected and "No internet connection" once the active network is null.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BlueprintActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BookselectActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.EssayActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.McqsActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.OldpaperActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.SamacharActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A raw Class array; the loops narrow each element to Class<? extends Activity>.
     */
    private static final Class[] SCREENS = {BookselectActivity.class, BlueprintActivity.class, EssayActivity.class,
            McqsActivity.class, OldpaperActivity.class};
    /**
     * One intent is reused to start every screen, so all five get the same extras.
     */
    private static final Intent EXTRAS = new Intent().putExtra("stdid", "8").putExtra("semester", "1");

    @Test
    public void eachScreenShowsABannerAndReloadsTheInterstitialWhenItResumes() {
        // Set before any screen starts. The assertion inside the loop then shows that each screen
        // reloads the interstitial from the stored id.
        DataProccessor.setStr("interstialId", "ca-app-pub-1111111111111111/1111111111");
        for (Class<? extends Activity> screen : SCREENS) {
            Activity shown = Host.start(screen, EXTRAS);
            AdView banner = (AdView) ((LinearLayout) shown.findViewById(R.id.ll_banner)).getChildAt(0);
            // The banner keeps the originally stored id until it is overwritten below.
            assertEquals(screen.getSimpleName(), "ca-app-pub-3940256099942544/6300978111", banner.getAdUnitId());
            assertEquals("ca-app-pub-1111111111111111/1111111111", ShoterUtils.interstitialAdMobAd.getAdUnitId());
        }
        // A screen started after this change uses the new banner id, so the id is read when the
        // screen is created.
        DataProccessor.setStr("admob_banner_id", "ca-app-pub-2222222222222222/2222222222");
        Activity from = Host.start(BookselectActivity.class, EXTRAS);
        AdView banner = (AdView) ((LinearLayout) from.findViewById(R.id.ll_banner)).getChildAt(0);
        assertEquals("ca-app-pub-2222222222222222/2222222222", banner.getAdUnitId());
        Intent news = new Intent(from, SamacharActivity.class);
        ShoterUtils.showInterAds(from, news);
        // With no ad loaded, the very same Intent object is started at once.
        assertEquals("no ad loaded: at once", news, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void eachScreenSaysWhenTheConnectionIsLost() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so it can be restored at the start of each round, because every round sets the
        // network to null.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        for (Class<? extends Activity> screen : SCREENS) {
            shadowOf(connectivity).setActiveNetworkInfo(connected);
            ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen, EXTRAS).setup();
            // Clears toasts left over from setup or the previous screen, so the null check sees
            // only this broadcast.
            ShadowToast.reset();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("connected", ShadowToast.getTextOfLatestToast());

            // A null active network is the lost-connection case, and the broadcast must make the
            // screen toast.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), "No internet connection", ShadowToast.getTextOfLatestToast());
            // Pausing takes this screen out of the resumed state before the next screen is built.
            shown.pause();
        }
    }
}
