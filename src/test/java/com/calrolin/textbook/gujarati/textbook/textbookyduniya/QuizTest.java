/*
 * Walks the MCQ flow. The subjects screen loads, the spinner and the Chapter or Mix buttons start
 * a QuestionanswerActivity with chosen extras, and answer taps are checked by background colour
 * and the running right-answer count. The last Next opens ResultActivity with a score message. The
 * tests also check that an empty chapter and a failed request close the quiz with a toast.
 * Finally, ResultActivity is started with several score and limit pairs to check which message
 * each band gives.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BookselectActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.McqsActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.QuestionanswerActivity;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    @Test
    public void aChapterQuizCountsTheRightPicksAndEndsWithTheScoreOfTheQuestionsReceived() throws Exception {
        Host.boot();
        // The subject list is fetched for standard 8, semester 1. The header, the count shown by
        // the spinner (5), the subjects and the two buttons appear in that order.
        McqsActivity subjects = Host.start(McqsActivity.class, new Intent().putExtra("stdid", "8").putExtra("semester", "1"));
        Host.runUntil(() -> Host.show(subjects).contains("Science"));
        assertTrue(Host.show(subjects).contains("MCQs Standard 8 (Sem 1)\n  5\n  Maths\n  Mix\n  Chapter\n  Science"));

        ((Spinner) subjects.findViewById(R.id.spinner)).setSelection(1);
        Screens.tap(subjects, "Chapter");
        // The dialog's chapter list gets its adapter only after the chapters have loaded, so
        // tapping earlier would find nothing.
        Host.runUntil(() -> ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_chapter)).getAdapter() != null);
        Screens.tapInDialog("1 . Rational Numbers");
        Activity quiz = Host.next(subjects);
        // "1/5" is the position indicator: question 1 of the 5 questions received.
        Host.runUntil(() -> Host.show(quiz).contains("1/5"));
        assertTrue(Host.show(quiz).contains("Standard 8 Maths"));

        // In this data the first option is right and the third is wrong, as the final 4/5
        // confirms.
        TextView right = quiz.findViewById(R.id.txt_answer1), wrong = quiz.findViewById(R.id.txt_answer3);
        // A right pick turns green, leaves the other options unclickable, and raises the
        // right-answer count to 1.
        right.performClick();
        assertEquals(color(quiz, R.color.green), ((ColorDrawable) right.getBackground()).getColor());
        assertFalse("one pick a question", wrong.isClickable());
        assertEquals("1", ((TextView) quiz.findViewById(R.id.rightanswer)).getText().toString());
        Screens.tap(quiz, "Next");
        Screens.tap(quiz, "Previous");
        // Going back to an answered question shows the picked option in orange instead of its
        // answer colour.
        assertEquals(color(quiz, R.color.orange), ((ColorDrawable) right.getBackground()).getColor());
        Screens.tap(quiz, "Next");
        wrong.performClick();
        // A wrong pick turns red and leaves the count at 1.
        assertEquals(color(quiz, R.color.red), ((ColorDrawable) wrong.getBackground()).getColor());
        assertEquals("1", ((TextView) quiz.findViewById(R.id.rightanswer)).getText().toString());
        // Questions 3 to 5 are answered right, giving 1 + 0 + 3 = 4 of 5.
        for (int question = 3; question <= 5; question++) {
            Screens.tap(quiz, "Next");
            right.performClick();
        }
        Screens.tap(quiz, "Next");
        Activity result = Host.next(quiz);
        // 4 of 5 falls in the top band, so the "Very Good" message shows.
        assertTrue(Host.show(result).contains("4/5\n  Very Good and Well Played."));

        Screens.tap(result, "Try again");
        Intent sections = shadowOf(result).getNextStartedActivity();
        assertEquals(BookselectActivity.class.getName(), sections.getComponent().getClassName());
        // Try again goes back to the sections screen for the same standard, and that screen
        // includes the MCQ quiz entry.
        assertEquals("8", sections.getStringExtra("stdid"));
        assertTrue(Host.show(Host.start(BookselectActivity.class, sections)).contains("MCQ quiz"));
        result.findViewById(R.id.close).performClick();
        // The close button starts a screen with the oldpaper extra set to "true".
        assertEquals("true", shadowOf(result).getNextStartedActivity().getStringExtra("oldpaper"));
    }

    @Test
    public void mixStartsASubjectQuizOfTheChosenCount() throws Exception {
        Host.boot();
        McqsActivity subjects = Host.start(McqsActivity.class, new Intent().putExtra("stdid", "8").putExtra("semester", "1"));
        Host.runUntil(() -> Host.show(subjects).contains("Science"));
        ((Spinner) subjects.findViewById(R.id.spinner)).setSelection(1);
        // With spinner index 1 chosen, Mix starts a subject-wide quiz. It has limit 10, an empty
        // chapter id, subject 6, and the semester under the key "semseter".
        Screens.tap(subjects, "Mix");
        Intent quiz = shadowOf(subjects).getNextStartedActivity();
        assertEquals(QuestionanswerActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("10", quiz.getStringExtra("limit"));
        assertEquals("", quiz.getStringExtra("chapterid"));
        assertEquals("6", quiz.getStringExtra("subjectid"));
        assertEquals("1", quiz.getStringExtra("semseter"));
        Activity questions = Host.start(QuestionanswerActivity.class, quiz);
        // The quiz opens with 10 questions, matching the limit.
        Host.runUntil(() -> Host.show(questions).contains("1/10"));
    }

    @Test
    public void aQuizWithoutQuestionsOrAFailedRequestSaysSoAndTheQuizCloses() throws Exception {
        Host.boot();
        McqsActivity subjects = Host.start(McqsActivity.class, new Intent().putExtra("stdid", "8").putExtra("semester", "1"));
        Host.runUntil(() -> Host.show(subjects).contains("Science"));
        // The spinner is left at its first value. Chapter 3 has no questions.
        Screens.tap(subjects, "Chapter");
        Host.runUntil(() -> ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_chapter)).getAdapter() != null);
        Screens.tapInDialog("3 . Squares and Square Roots");
        Intent chapter = shadowOf(subjects).getNextStartedActivity();
        Activity empty = Host.start(QuestionanswerActivity.class, chapter);
        // The quiz finishes itself and toasts "No data found".
        Host.runUntil(empty::isFinishing);
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());

        StubServer.unavailable = true;
        try {
            // The same chapter intent, now failing, also closes the quiz. The chapter dialog and a
            // new subjects screen then each show the failure toast.
            Activity failed = Host.start(QuestionanswerActivity.class, chapter);
            Host.runUntil(failed::isFinishing);
            Screens.saysLoadFailed();
            Screens.tap(subjects, "Chapter");
            Screens.saysLoadFailed();
            Host.start(McqsActivity.class, new Intent().putExtra("stdid", "8").putExtra("semester", "1"));
            Screens.saysLoadFailed();
        } finally {
            StubServer.unavailable = false;
        }
    }

    @Test
    public void theResultsMessageFollowsTheScoresBand() {
        // Out of 10, scores of 2 or less give the lowest message, 3 to 6 the middle one, and 7 the
        // top one.
        assertEquals("You Need More Study.", message("2", "10"));
        assertEquals("Well Played Study more.", message("3", "10"));
        assertEquals("Well Played Study more.", message("6", "10"));
        assertEquals("Very Good and Well Played.", message("7", "10"));
    }

    private static String message(String score, String limit) {
        // Score and limit are passed as strings, in the form ResultActivity reads them.
        ResultActivity result = Host.start(ResultActivity.class, new Intent().putExtra("classid", "8").putExtra("semester", "1")
                .putExtra("limit", limit).putExtra("rightans", score));
        return ((TextView) result.findViewById(R.id.response)).getText().toString();
    }

    private static int color(Activity screen, int id) {
        // Resolves the colour resource so it can be compared with a ColorDrawable's colour value.
        return screen.getResources().getColor(id);
    }
}
