/*
 * Robolectric tests of how a chapter opens its textbook: which PDF is saved under
 * Textbook.pdftext, under which file name, and at which page the PDFView opens. A PDF downloads on
 * a background thread and reaches the view later, so each test polls with Host.runUntil. A file
 * saved earlier is shown at once. File names take the form "Class<std> <subject> Sem<n>.pdf" up to
 * standard 10 and "Class<std> <subject><part>.pdf" above it. Some books show in a WebView until
 * the user downloads them, and others open in an outside PDF viewer.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BooktopicActivity;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.host.Host;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TextbooksTest {
    @Test
    public void aChapterOpensItsBookDownloadedOnceAtTheChaptersPage() throws Exception {
        Activity classes = Screens.classList();
        Screens.tap(classes, "8");
        Activity sections = Host.next(classes);
        Screens.tap(sections, "Textbooks");
        Activity subjects = Host.next(sections);
        // The chapter count follows each subject, and "Open" is a visible text of its own line.
        assertTrue(Host.show(subjects).contains("Standard 8 all textbook\n  English\n  Open\n  Maths\n  Open\n  Science"));

        Screens.tap(subjects, "Maths");
        Screens.tapInDialog("OK");
        assertEquals("Please select Semester", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.chk_art).performClick();
        Screens.tapInDialog("OK");
        Activity chapters = Host.next(subjects);
        // Each chapter title is followed by its page number, here 1 and 12. Ticking chk_art gives
        // Sem 1 in the title.
        assertTrue(Host.show(chapters).contains("Standard 8 Sem 1 - Maths\n  1. Rational Numbers\n  1\n  2. Linear Equations\n  12"));

        Screens.tap(chapters, "2. Linear Equations");
        Activity book = Host.next(chapters);
        PDFView pdf = book.findViewById(R.id.pdfView);
        Host.runUntil(() -> pdf.getFile() != null);
        File file = new File(Textbook.pdftext, "Class8 Maths Sem1.pdf");
        assertEquals(file, pdf.getFile());
        // The expected page is the listed page plus 4, less 1: 12 + 4 - 1 = 15 for Linear
        // Equations.
        assertEquals(12 + 4 - 1, pdf.getCurrentPage());

        long downloaded = file.lastModified();
        // The sleep of more than a second lets a rewrite change lastModified even where file times
        // only keep whole seconds.
        Thread.sleep(1100);
        Screens.tap(chapters, "1. Rational Numbers");
        // No runUntil is needed here: the saved file reaches the view straight away, and an
        // unchanged lastModified shows nothing was downloaded again.
        PDFView again = Host.next(chapters).findViewById(R.id.pdfView);
        assertEquals(file, again.getFile());
        assertEquals(1 + 4 - 1, again.getCurrentPage());
        assertEquals(downloaded, file.lastModified());
    }

    @Test
    public void yumpuBooksShowInTheWebViewUntilTheirOwnSemestersCopyIsSavedAndGujaratEducationBooksGoToAPdfViewer() throws Exception {
        Screens.classList();
        Activity yumpu = chapter("8", "5", "English", "1", "", "1. The Best Christmas Present");
        WebView web = yumpu.findViewById(R.id.wv_pdfview);
        // Subject 5 of standard 8 first loads a yumpu page in the WebView. Download then saves the
        // PDF and hides the WebView.
        assertEquals("https://www.yumpu.com/en/document/view/59417/std-8-english/5", shadowOf(web).getLastLoadedUrl());
        yumpu.findViewById(R.id.download).performClick();
        PDFView pdf = yumpu.findViewById(R.id.pdfView);
        Host.runUntil(() -> pdf.getFile() != null);
        assertEquals(new File(Textbook.pdftext, "Class8 English Sem1.pdf"), pdf.getFile());
        assertEquals(View.GONE, web.getVisibility());

        Activity second = chapter("8", "5", "English", "2", "", "1. The Tsunami");
        // Semester 2 has its own yumpu document and file name, so the Sem1 copy saved above is not
        // used for it.
        assertEquals("https://www.yumpu.com/en/document/view/59418/std-8-english-sem-2/5", shadowOf((WebView) second.findViewById(R.id.wv_pdfview)).getLastLoadedUrl());
        second.findViewById(R.id.download).performClick();
        PDFView secondPdf = second.findViewById(R.id.pdfView);
        Host.runUntil(() -> secondPdf.getFile() != null);
        File saved = new File(Textbook.pdftext, "Class8 English Sem2.pdf");
        assertEquals(saved, secondPdf.getFile());
        // Reopening the same chapter shows the saved Sem2 file without waiting.
        assertEquals(saved, chapter("8", "5", "English", "2", "", "1. The Tsunami").<PDFView>findViewById(R.id.pdfView).getFile());
        PDFView noLink = chapter("8", "5", "English", "1", "", "2. A Letter to God").findViewById(R.id.pdfView);
        assertEquals("a chapter without its own download link", new File(Textbook.pdftext, "Class8 English Sem1.pdf"), noLink.getFile());
        // This chapter has no link of its own, so it opens the Sem1 file saved earlier at 9 + 4 -
        // 1 = 12.
        assertEquals(9 + 4 - 1, noLink.getCurrentPage());

        Activity education = chapter("8", "7", "Science", "1", "", "1. Crop Production");
        Intent viewer = shadowOf(education).getNextStartedActivity();
        assertEquals("https://gujarat-education.gov.in/textbook/images/std8/science.pdf", viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
        // Subject 7 hands a gujarat-education URL to an outside viewer as application/pdf and
        // closes the book screen.
        assertTrue(education.isFinishing());
    }

    @Test
    public void aBookSharedByBothSemestersIsDownloadedOnlyOnce() throws Exception {
        Screens.classList();
        // Semester 2 is opened first, so the shared file is named Sem2. The Sem1 chapter then
        // opens that file without a download, at 1 + 4 - 1 = 4.
        PDFView second = chapter("6", "6", "Maths", "2", "", "1. Algebra").findViewById(R.id.pdfView);
        Host.runUntil(() -> second.getFile() != null);
        PDFView first = chapter("6", "6", "Maths", "1", "", "1. Integers").findViewById(R.id.pdfView);
        assertEquals(new File(Textbook.pdftext, "Class6 Maths Sem2.pdf"), first.getFile());
        assertEquals(1 + 4 - 1, first.getCurrentPage());
    }

    @Test
    public void aBookPartOpensAtThePageOfItsOwnPart() throws Exception {
        Screens.classList();
        // Above standard 10, the semester is null and value holds the stream. The file is named by
        // part, Physics2, with no semester, and opens at 1 + 8 - 1 = 8.
        PDFView pdf = chapter("11", "18", "Physics", null, "Science", "1. Gravitation").findViewById(R.id.pdfView);
        Host.runUntil(() -> pdf.getFile() != null);
        assertEquals(new File(Textbook.pdftext, "Class11 Physics2.pdf"), pdf.getFile());
        assertEquals(1 + 8 - 1, pdf.getCurrentPage());
    }

    @Test
    public void aBookAboveStandard10SharedByItsPartsOpensWithoutASemester() throws Exception {
        Screens.classList();
        File saved = new File(Textbook.pdftext, "Class12 History1.pdf");
        PDFView pdf = chapter("12", "25", "History", null, "Arts", "1. Modern India").findViewById(R.id.pdfView);
        Host.runUntil(() -> pdf.getFile() != null);
        assertEquals(saved, pdf.getFile());

        // Deleting the saved file makes the second chapter show its yumpu page and download again
        // to the same name, opening at 5 + 6 - 1 = 10.
        assertTrue(saved.delete());
        Activity yumpu = chapter("12", "25", "History", null, "Arts", "2. Indian Constitution");
        yumpu.findViewById(R.id.download).performClick();
        PDFView downloaded = yumpu.findViewById(R.id.pdfView);
        Host.runUntil(() -> downloaded.getFile() != null);
        assertEquals(saved, downloaded.getFile());
        assertEquals(5 + 6 - 1, downloaded.getCurrentPage());
    }

    @Test
    public void aFailedBookDownloadSaysSo() throws Exception {
        Screens.classList();
        // With this static flag set, the book download fails. The flag is cleared in finally so
        // later tests download normally even if an assertion fails.
        StubServer.unavailable = true;
        try {
            Activity book = chapter("9", "6", "Maths", "1", "", "1. Number Systems");
            Host.runUntil(() -> "Download failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure toast, the progress card must be hidden.
            assertEquals(View.GONE, book.findViewById(R.id.cd_progress).getVisibility());
        } finally {
            StubServer.unavailable = false;
        }
    }

    /** Opens a chapter from the chapter list as SubjectAdapter opens it. */
    private static Activity chapter(String std, String subid, String subname, String semester, String value, String chapter) throws Exception {
        // The subject name also goes in as bookname. Semester may be null and value empty, as the
        // callers pass them.
        Activity chapters = Host.start(BooktopicActivity.class, new Intent().putExtra("stdid", std).putExtra("subid", subid)
                .putExtra("subname", subname).putExtra("bookname", subname).putExtra("semester", semester).putExtra("value", value));
        Screens.tap(chapters, chapter);
        // This is the screen the chapter tap started, or null when the tap started none.
        return Host.next(chapters);
    }
}
