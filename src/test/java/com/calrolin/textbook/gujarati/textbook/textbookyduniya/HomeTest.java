/*
 * Robolectric tests for MainPage, each starting from a fresh screen after Host.boot(). They cover
 * the storage permission and its database download, the home buttons, the more-apps row fed by the
 * stub server, and posting the push token. State is kept in DataProccessor keys such as
 * requesttime and isTokenSaved, which the tests set directly to reach a case. Both tests that
 * switch StubServer off restore it in finally.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.MainActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.MainPage;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.host.Host;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The single permission the screen asks for, passed as the permissions argument of each
     * simulated result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private MainPage home;

    @Before
    public void startHome() throws Exception {
        Host.boot();
        home = Host.start(MainPage.class, new Intent());
    }

    @Test
    public void allowingStorageDownloadsTheDatabaseAndTheButtonsOpenTheirPages() throws Exception {
        // Starting MainPage requests exactly one permission.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
        home.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // The progress card shows right after the grant. The wait ends once it is hidden, and by
        // then the file exists and the label reads "100 %".
        assertEquals(View.VISIBLE, home.findViewById(R.id.cd_progress).getVisibility());
        Host.runUntil(() -> home.findViewById(R.id.cd_progress).getVisibility() == View.GONE);
        assertTrue(Textbook.dbfile.isFile());
        assertEquals("100 %", ((TextView) home.findViewById(R.id.tv_progress)).getText().toString());

        Screens.tap(home, "Start");
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(home, "Rate us");
        // Rate us opens this package's store page over plain http.
        assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        Screens.tap(home, "Share");
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends ACTION_SEND, with text that ends in the store link of this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.calrolin.textbook.gujarati.textbook.textbookyduniya"));
    }

    @Test
    public void theMoreAppsRowOpensAnAppsLinkAndSaysWhenOneIsComingSoon() throws Exception {
        // The row fills in asynchronously, so the test waits until the stub's app names are on
        // screen.
        Host.runUntil(() -> Host.show(home).contains("Science Quiz"));
        RecyclerView row = home.findViewById(R.id.moreapp);
        // The first row's name view is empty in the stub's data.
        assertEquals("this app is not named", "", ((TextView) row.getChildAt(0).findViewById(R.id.tv_app)).getText().toString());
        Screens.tap(home, "Maths Tables");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mathstables",
                shadowOf(home).getNextStartedActivity().getDataString());
        Screens.tap(home, "Science Quiz");
        // Science Quiz shows the under-construction toast instead of opening a link.
        assertEquals("This App is Under Construction.Please try our other App", ShadowToast.getTextOfLatestToast());

        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves the intent, and the screen must turn that into the toast below.
        shadowOf(home.getApplication()).checkActivities(true);
        Screens.tap(home, "Maths Tables");
        assertEquals("no app opens the link", "No app found to open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageIsAskedAgainTwiceAfterADenialThenTheScreenCloses() {
        // requesttime counts requests. Starting at 1, two denials bring it to 3 and the screen
        // stays open; the third denial resets it to 1, shows the settings toast and finishes the
        // screen, and no database is downloaded.
        DataProccessor.setInt("requesttime", 1);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        home.onRequestPermissionsResult(123, STORAGE, denied);
        home.onRequestPermissionsResult(123, STORAGE, denied);
        assertEquals(3, DataProccessor.getInt("requesttime"));
        assertFalse(home.isFinishing());
        home.onRequestPermissionsResult(123, STORAGE, denied);
        assertEquals(1, DataProccessor.getInt("requesttime"));
        assertEquals("Allow storage permission inside setting", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        assertFalse(Textbook.dbfile.exists());
    }

    @Test
    public void thePushTokenIsPostedOnceAndOnlyTheServersAnswerMarksItSaved() throws Exception {
        // The token is posted on start, and the wait ends when the server's answer sets
        // isTokenSaved. posted is the last form the stub recorded: app id "34", the Firebase token
        // as apikey, and the device's ANDROID_ID as uuid.
        Host.runUntil(() -> DataProccessor.getBool("isTokenSaved"));
        Map<String, String> posted = StubServer.tokens.get(StubServer.tokens.size() - 1);
        assertEquals("34", posted.get("more_app_id"));
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), posted.get("apikey"));
        assertEquals(Settings.Secure.getString(home.getContentResolver(), Settings.Secure.ANDROID_ID), posted.get("uuid"));
        int tokens = StubServer.tokens.size();
        // Another start with isTokenSaved true must not post; the sleep and runUntil give any
        // stray request time to arrive.
        Host.start(MainPage.class, new Intent());
        Thread.sleep(300);
        Host.runUntil(() -> true);
        assertEquals("posted once", tokens, StubServer.tokens.size());

        // With the flag cleared and the server down, the start's dialog closes but the flag stays
        // false, so a failed answer does not mark the token saved.
        DataProccessor.setBool("isTokenSaved", false);
        StubServer.unavailable = true;
        try {
            Host.start(MainPage.class, new Intent());
            Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.unavailable = false;
        }
        assertFalse(DataProccessor.getBool("isTokenSaved"));
        // With the server back, one more start posts again, so the stub's count grows by exactly
        // one.
        Host.start(MainPage.class, new Intent());
        Host.runUntil(() -> DataProccessor.getBool("isTokenSaved"));
        assertEquals(tokens + 1, StubServer.tokens.size());
    }
}
