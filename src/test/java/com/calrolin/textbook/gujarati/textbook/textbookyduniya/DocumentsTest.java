/*
 * Robolectric tests for WebviewActivity. They cover saving a document behind a rewarded video,
 * reopening a saved copy in the PDF view, handing some links to an outside viewer, and rewriting
 * Drive share links. The rewarded-video listener is read from the activity's mRewardedVideoAd
 * field, and its callbacks are called by hand, so each test decides whether a reward came before
 * the close.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.WebviewActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubs.host.Host;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * Builds the launch intent. "url" is loaded, and "name" plus ".pdf" becomes the saved file's
     * name under Textbook.pdftext.
     */
    private static Intent document(String url, String name) {
        return new Intent().putExtra("url", url).putExtra("name", name);
    }

    @Test
    public void aDocumentIsSavedOnlyAfterARewardedVideoThenShowsFromTheSavedCopyAndAFailedSaveSaysSo() throws Exception {
        Host.boot();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = document("http://localhost:8080/files/blueprint-std8-maths.pdf", "Class 8 Maths Blueprint");
        WebviewActivity viewer = Host.start(WebviewActivity.class, intent);
        // Before any download, the document loads from its URL in the web view.
        assertEquals("http://localhost:8080/files/blueprint-std8-maths.pdf", shadowOf((WebView) viewer.findViewById(R.id.wb_view)).getLastLoadedUrl());

        File saved = new File(Textbook.pdftext, "Class 8 Maths Blueprint.pdf");
        viewer.findViewById(R.id.download).performClick();
        RewardedVideoAdListener video = ReflectionHelpers.<RewardedVideoAd>getField(viewer, "mRewardedVideoAd").getRewardedVideoAdListener();
        // Closing without a reward must not save. The sleep and an always-true runUntil give any
        // wrongly started download time to write before the check.
        video.onRewardedVideoAdClosed();
        Thread.sleep(500);
        Host.runUntil(() -> true);
        assertFalse("closed before the end of the video", saved.exists());

        // A reward followed by a close is the path that saves. The type and amount given here are
        // not asserted on.
        video.onRewarded(new RewardItem() {
            public String getType() { return "download"; }
            public int getAmount() { return 1; }
        });
        video.onRewardedVideoAdClosed();
        Host.runUntil(saved::isFile);
        Host.runUntil(() -> "File Download Success.".equals(ShadowToast.getTextOfLatestToast()));
        viewer.findViewById(R.id.download).performClick();
        assertEquals("File Already Downloaded.", ShadowToast.getTextOfLatestToast());

        // A fresh viewer for the same intent shows the saved file in the PDF view and hides the
        // web view.
        WebviewActivity again = Host.start(WebviewActivity.class, intent);
        assertEquals(saved, again.<PDFView>findViewById(R.id.pdfView).getFile());
        assertEquals(View.GONE, again.findViewById(R.id.wb_view).getVisibility());

        WebviewActivity failing = Host.start(WebviewActivity.class, document("http://localhost:8080/files/syllabus-std8-science.pdf", "Class 8 Science Syllabus"));
        failing.findViewById(R.id.download).performClick();
        video = ReflectionHelpers.<RewardedVideoAd>getField(failing, "mRewardedVideoAd").getRewardedVideoAdListener();
        // Here the reward comes from onRewardedVideoCompleted, not onRewarded. The server is made
        // unavailable only just before the close, so the failure happens in the download itself.
        video.onRewardedVideoCompleted();
        StubServer.unavailable = true;
        try {
            video.onRewardedVideoAdClosed();
            Host.runUntil(() -> "Download failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, failing.findViewById(R.id.cd_progress).getVisibility());
        } finally {
            StubServer.unavailable = false;
        }
    }

    @Test
    public void aGujaratEducationDocumentGoesToAPdfViewer() {
        // A gujarat-education.gov.in link is not shown in the app. The viewer starts an intent
        // with the URL as data and type application/pdf, and then finishes.
        WebviewActivity viewer = Host.start(WebviewActivity.class, document("https://gujarat-education.gov.in/paper.pdf", "Paper"));
        Intent pdf = shadowOf(viewer).getNextStartedActivity();
        assertEquals("https://gujarat-education.gov.in/paper.pdf", pdf.getDataString());
        assertEquals("application/pdf", pdf.getType());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aDriveShareLinkIsRewrittenToItsDownloadLink() {
        // A /file/d/<id>/view link becomes uc?id=<id>&export=download. An already converted link
        // and a non-Drive URL come back unchanged.
        assertEquals("https://drive.google.com/uc?id=1AbC&export=download",
                WebviewActivity.createDownloadUrlFromDriveUrl("https://drive.google.com/file/d/1AbC/view"));
        assertEquals("https://drive.google.com/uc?id=1AbC&export=download",
                WebviewActivity.createDownloadUrlFromDriveUrl("https://drive.google.com/uc?id=1AbC&export=download"));
        assertEquals("http://localhost:8080/files/a.pdf", WebviewActivity.createDownloadUrlFromDriveUrl("http://localhost:8080/files/a.pdf"));
    }
}
