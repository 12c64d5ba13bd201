/*
 * Robolectric tests for the standards list and the first database download. Screens and activities
 * are started through Host and Screens. StubServer.unavailable makes the stub server fail; each
 * test that sets it restores it in finally, so later tests get a working server. The expected
 * counts and texts come from the stub's data.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BookselectActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.MainActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ClassListTest {
    @Test
    public void standardsComeInFourGroupsAndATapOpensTheirSections() throws Exception {
        // The four groups hold 12 standards in all: 5 + 3 + 2 + 2.
        MainActivity classes = Screens.classList();
        assertEquals(5, ((RecyclerView) classes.findViewById(R.id.rv_primary)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) classes.findViewById(R.id.rv_upperprimary)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) classes.findViewById(R.id.rv_secondary)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) classes.findViewById(R.id.rv_highsecondary)).getAdapter().getItemCount());

        // Tapping standard 9 must start BookselectActivity with the standard and each section
        // switch as a "true" or "false" string extra. Here old papers are off and MCQs are on.
        Screens.tap(classes, "9");
        Intent sections = shadowOf(classes).getNextStartedActivity();
        assertEquals(BookselectActivity.class.getName(), sections.getComponent().getClassName());
        assertEquals("9", sections.getStringExtra("stdid"));
        assertEquals("false", sections.getStringExtra("oldpaper"));
        assertEquals("true", sections.getStringExtra("mcq"));
    }

    @Test
    public void onAFirstRunTheDatabaseIsDownloadedOnceStorageIsAllowed() throws Exception {
        Host.boot();
        MainActivity classes = Host.start(MainActivity.class, null);
        // Storage is granted only after MainActivity has started, so the download has to begin
        // from the permission result with request code 123.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        classes.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The assertions after this wait expect the database file to be in place by the time the
        // primary list has an adapter.
        Host.runUntil(() -> ((RecyclerView) classes.findViewById(R.id.rv_primary)).getAdapter() != null);
        assertTrue(Textbook.dbfile.isFile());
        assertTrue(Host.show(classes).contains("Higher secondary\n  11\n  Open\n  12"));
    }

    @Test
    public void aFailedDatabaseDownloadSaysSo() throws Exception {
        Host.boot();
        // Here permission is granted before the screen starts, so the download runs at once and
        // fails against the unavailable server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StubServer.unavailable = true;
        try {
            MainActivity classes = Host.start(MainActivity.class, null);
            Host.runUntil(() -> "Download failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, classes.findViewById(R.id.cd_progress).getVisibility());
            // The same failure is checked again on MainPage, whose download starts from its own
            // permission result.
            MainPage home = Host.start(MainPage.class, new Intent());
            // The earlier toast is cleared so that the next wait cannot pass on MainActivity's
            // message.
            ShadowToast.reset();
            home.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            Host.runUntil(() -> "Download failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, home.findViewById(R.id.cd_progress).getVisibility());
        } finally {
            StubServer.unavailable = false;
        }
        // A failed download must leave no database file behind. This is checked after the server
        // is restored.
        assertFalse(Textbook.dbfile.exists());
    }
}
