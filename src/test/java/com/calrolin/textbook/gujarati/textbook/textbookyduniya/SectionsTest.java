/*
 * Robolectric tests of BookselectActivity. Each test starts the screen with string flags that
 * switch sections on or off, then taps sections and checks which activity each tap starts and with
 * which extras. The semester dialog must have a box ticked before OK goes on. Standards 11 and 12
 * ask for the stream instead and pass semester "0".
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BookselectActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.McqsActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.OldpaperActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.SamacharActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.TextbookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    /**
     * Every flag is the text "true" or "false", not a boolean, and the order is fixed: std,
     * textbook, balvibhag, blueprint, mcq, essay, oldpaper. News has no flag here, yet it shows in
     * the first test.
     */
    static Intent sections(String std, String textbook, String balvibhag, String blueprint, String mcq, String essay, String oldpaper) {
        return new Intent().putExtra("stdid", std).putExtra("textbook", textbook).putExtra("balvibhag", balvibhag)
                .putExtra("blueprint", blueprint).putExtra("mcq", mcq).putExtra("essay", essay).putExtra("oldpaper", oldpaper);
    }

    @Test
    public void theSwitchedOnSectionsOpenWithTheSemesterPickedInTheDialog() throws Exception {
        BookselectActivity screen = Host.start(BookselectActivity.class, sections("8", "true", "false", "true", "true", "true", "true"));
        String shown = Host.show(screen);
        // Host.show puts each visible text on its own line after two spaces, so this one substring
        // checks both which sections show and their order.
        assertTrue(shown.contains("Textbooks\n  Blueprint and syllabus\n  MCQ quiz\n  Essays\n  Old papers\n  News"));
        assertFalse(shown.contains("Balvibhag"));

        Screens.tap(screen, "Textbooks");
        Intent textbooks = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextbookActivity.class.getName(), textbooks.getComponent().getClassName());
        // For standard 8, Textbooks opens TextbookActivity at once with value "onetoten" and no
        // dialog, unlike standard 12 below.
        assertEquals("onetoten", textbooks.getStringExtra("value"));

        Screens.tap(screen, "MCQ quiz");
        // OK with no box ticked only shows a toast, and the same dialog stays open for the clicks
        // that follow.
        Screens.tapInDialog("OK");
        assertEquals("Please select Semester", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.chk_art).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chk_com).performClick();
        // Ticking chk_com after chk_art leaves chk_art unticked, so the boxes act as a single
        // choice.
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chk_art)).isChecked());
        Screens.tapInDialog("OK");
        Intent mcq = shadowOf(screen).getNextStartedActivity();
        assertEquals(McqsActivity.class.getName(), mcq.getComponent().getClassName());
        assertEquals("8", mcq.getStringExtra("stdid"));
        // The chk_com box gives semester "2". In TextbooksTest, chk_art leads to "Sem 1".
        assertEquals("2", mcq.getStringExtra("semester"));

        Screens.tap(screen, "News");
        assertEquals(SamacharActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void standards11And12AskTheStreamForTextbooksAndUseSemester0() throws Exception {
        BookselectActivity screen = Host.start(BookselectActivity.class, sections("12", "true", "false", "true", "true", "false", "true"));
        Screens.tap(screen, "Textbooks");
        // Here the dialog picks a stream: chk_sci sends value "Science" where standard 8 sent
        // "onetoten".
        ShadowDialog.getLatestDialog().findViewById(R.id.chk_sci).performClick();
        Screens.tapInDialog("OK");
        Intent textbooks = shadowOf(screen).getNextStartedActivity();
        assertEquals("Science", textbooks.getStringExtra("value"));
        assertEquals("12", textbooks.getStringExtra("stdid"));

        // No dialog is tapped before reading the intent, so for standard 12 Old papers opens at
        // once.
        Screens.tap(screen, "Old papers");
        Intent papers = shadowOf(screen).getNextStartedActivity();
        assertEquals(OldpaperActivity.class.getName(), papers.getComponent().getClassName());
        assertEquals("0", papers.getStringExtra("semester"));
    }
}
