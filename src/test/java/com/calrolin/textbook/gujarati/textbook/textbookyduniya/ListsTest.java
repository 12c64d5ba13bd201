/*
 * Exercises the list screens: blueprints, essays, old papers, Balvibhag books and news. Each
 * screen is started with extras for standard and semester, and the test waits until the expected
 * text shows. It then taps an item and checks the intent that follows: the WebviewActivity
 * document viewer with url and name extras, the essay detail with its share text, or an
 * ACTION_VIEW for a PDF. It also checks the "No data found" text for an empty result and the
 * failure message while StubServer.unavailable is set. One test checks that essays still show
 * after the activity is recreated.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BalvibhaagActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BlueprintActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BookselectActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.EssayActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.OldpaperActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.SamacharActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.ViewActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.WebviewActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.YearselectActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Host;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    /** Waits until the screen shows text, and returns what it shows. */
    private static String shows(Activity screen, String text) throws Exception {
        Host.runUntil(() -> Host.show(screen).contains(text));
        return Host.show(screen);
    }

    @Test
    public void balvibhagBooksOpenInTheDocumentViewer() throws Exception {
        // The section flags go through SectionsTest.sections, so this screen shows a Balvibhag
        // entry to tap.
        BookselectActivity sections = Host.start(BookselectActivity.class, SectionsTest.sections("3", "true", "true", "true", "false", "false", "false"));
        Screens.tap(sections, "Balvibhag");
        // Host.next returns the activity that the tap just started, so the test can read its list.
        Activity books = Host.next(sections);
        assertTrue(shows(books, "Bal Geet").contains("Panchatantra Tales\n  2018"));
        Screens.tap(books, "Panchatantra Tales");
        Intent document = shadowOf(books).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), document.getComponent().getClassName());
        // The viewer gets the PDF address in the url extra and the title it shows in the name
        // extra.
        assertEquals("http://localhost:8080/files/balvibhag-panchatantra.pdf", document.getStringExtra("url"));
        assertEquals("Panchatantra Tales", document.getStringExtra("name"));
    }

    @Test
    public void blueprintsOfAStandardAndSemesterOpenInTheDocumentViewerAndNoneShowNoData() throws Exception {
        // Blueprints are chosen by the stdid and semester extras. Standard 8, semester 1 has
        // several, and semester 2 below has none.
        BlueprintActivity blueprints = Host.start(BlueprintActivity.class, new Intent().putExtra("stdid", "8").putExtra("semester", "1"));
        assertTrue(shows(blueprints, "Science ( Syllabus )").contains("Maths ( Blueprint )"));
        Screens.tap(blueprints, "Maths ( Blueprint )");
        Intent document = shadowOf(blueprints).getNextStartedActivity();
        assertEquals("http://localhost:8080/files/blueprint-std8-maths.pdf", document.getStringExtra("url"));
        // The viewer title is built from the class, the subject and the word Blueprint, not from
        // the list label "Maths ( Blueprint )".
        assertEquals("Class 8 Maths Blueprint", document.getStringExtra("name"));

        BlueprintActivity none = Host.start(BlueprintActivity.class, new Intent().putExtra("stdid", "8").putExtra("semester", "2"));
        shows(none, "No data found");
    }

    @Test
    public void eachEssayTabListsItsLanguageAndAnEssayOpensAndShares() throws Exception {
        EssayActivity essays = Host.start(EssayActivity.class, new Intent().putExtra("stdid", "7").putExtra("semester", "1"));
        // The first tab lists the Gujarati-script essay and the second the Devanagari one.
        shows(essays, "મારી શાળા");
        TabLayout tabs = essays.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        shows(essays, "मेरा गाँव");
        tabs.getTabAt(2).select();
        // The third tab shows "My Best Friend" but not "Save Water". This proves the tab replaced
        // the list instead of adding to it.
        assertTrue(!shows(essays, "My Best Friend").contains("Save Water"));

        Screens.tap(essays, "My Best Friend");
        Activity essay = Host.next(essays);
        // The detail screen shows the title, a Share button and the body, in that order.
        assertTrue(Host.show(essay).contains("My Best Friend\n  Share\n  My best friend helps me every day."));
        Screens.tap(essay, "Share");
        Intent share = shadowOf(essay).getNextStartedActivity();
        // The shared text is the store link, a blank-padded line, the title, a blank line and the
        // body.
        assertEquals("https://play.google.com/store/apps/details?id=com.calrolin.textbook.gujarati.textbook.textbookyduniya"
                + "\n \nMy Best Friend\n\nMy best friend helps me every day.", share.getStringExtra(Intent.EXTRA_TEXT));

        EssayActivity none = Host.start(EssayActivity.class, new Intent().putExtra("stdid", "5").putExtra("semester", "1"));
        // Standard 5 has no entries on the third tab, so the empty-state text shows.
        none.<TabLayout>findViewById(R.id.tabLayout).getTabAt(2).select();
        shows(none, "No data found");
    }

    @Test
    public void turningTheScreenKeepsTheEssays() throws Exception {
        // The controller is kept so that recreate can simulate a configuration change such as
        // turning the device.
        ActivityController<EssayActivity> essays = Robolectric.buildActivity(EssayActivity.class, new Intent().putExtra("stdid", "7").putExtra("semester", "1")).setup();
        essays.get().<TabLayout>findViewById(R.id.tabLayout).getTabAt(2).select();
        shows(essays.get(), "My Best Friend");
        // After recreate the screen shows its essay list again, starting with the first tab's
        // Gujarati essay.
        shows(essays.recreate().get(), "મારી શાળા");
    }

    @Test
    public void aFailedRequestSaysSo() throws Exception {
        // Every request fails while the flag is set. The finally block restores it even if an
        // assertion throws.
        StubServer.unavailable = true;
        try {
            shows(Host.start(EssayActivity.class, new Intent().putExtra("stdid", "7").putExtra("semester", "1")), "Could not load. Please try again.");
            shows(Host.start(BlueprintActivity.class, new Intent().putExtra("stdid", "8").putExtra("semester", "1")), "Could not load. Please try again.");
            shows(Host.start(OldpaperActivity.class, new Intent().putExtra("stdid", "8").putExtra("semester", "1")), "Could not load. Please try again.");
            // Year select, Balvibhag and news report failure with a toast instead of on-screen
            // text. saysLoadFailed waits for that toast and clears it, so the next check sees a
            // fresh one.
            Host.start(YearselectActivity.class, new Intent().putExtra("year", "2019").putExtra("classid", "8").putExtra("semester", "1"));
            Screens.saysLoadFailed();
            Activity books = Host.start(BalvibhaagActivity.class, new Intent());
            Screens.saysLoadFailed();
            // After a failure the progress view must be hidden, not left spinning.
            assertEquals(View.GONE, books.findViewById(R.id.cd_progress).getVisibility());
            Activity news = Host.start(SamacharActivity.class, new Intent().putExtra("stdid", "8"));
            Screens.saysLoadFailed();
            assertEquals(View.GONE, news.findViewById(R.id.cd_progress).getVisibility());
        } finally {
            StubServer.unavailable = false;
        }
    }

    @Test
    public void oldPapersListYearsThenTheYearsPapersWhichOpenInTheDocumentViewer() throws Exception {
        OldpaperActivity years = Host.start(OldpaperActivity.class, new Intent().putExtra("stdid", "8").putExtra("semester", "1"));
        // The years are listed oldest first: 2019, then 2020.
        assertTrue(shows(years, "Year 2020").contains("Year 2019\n  Year 2020"));
        Screens.tap(years, "Year 2019");
        Activity papers = Host.next(years);
        // The papers screen shows a header, then for each paper its subject, kind and board.
        assertTrue(shows(papers, "Science").contains("Old Paper -2019- Standard 8 (Sem 1)\n  Maths\n  Question paper\n  GSEB"));
        Screens.tap(papers, "Maths");
        Intent document = shadowOf(papers).getNextStartedActivity();
        assertEquals("http://localhost:8080/files/paper-2019-std8-maths.pdf", document.getStringExtra("url"));
        // The viewer name joins the subject and the board.
        assertEquals("Maths GSEB", document.getStringExtra("name"));

        // Standard 9 has no old papers, so the empty state shows.
        OldpaperActivity none = Host.start(OldpaperActivity.class, new Intent().putExtra("stdid", "9").putExtra("semester", "1"));
        shows(none, "No data found");
    }

    @Test
    public void newsItemsOpenTheirPdfInAnotherApp() throws Exception {
        SamacharActivity news = Host.start(SamacharActivity.class, new Intent().putExtra("stdid", "8"));
        assertTrue(shows(news, "New textbooks for standard 8").contains("Board exam timetable\n  2020-01-10"));
        Screens.tap(news, "Board exam timetable");
        Intent viewer = shadowOf(news).getNextStartedActivity();
        // News opens outside the app: an ACTION_VIEW with the PDF address and the application/pdf
        // type, not the in-app viewer.
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://localhost:8080/files/news-timetable.pdf", viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
    }
}
