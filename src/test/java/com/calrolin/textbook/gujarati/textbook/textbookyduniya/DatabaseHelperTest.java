/*
 * Checks DatabaseHelper queries against the database that Screens.classList() downloads before
 * each test; the helper is read from Textbook.mDBHelper. Subject lists are compared as sorted sets
 * of names, so the order and duplicates in a query's result do not change any assertion.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya;

import static org.junit.Assert.assertEquals;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.ChapterModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.SubjectModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private DatabaseHelper db;

    @Before
    public void downloadTheDatabase() throws Exception {
        Screens.classList();
        db = Textbook.mDBHelper;
    }

    @Test
    public void aStandardListsOnlyItsOwnSubjectsAndAStreamOnlyItsFlaggedOnes() {
        assertEquals("[Drawing, Rhymes]", subjects(db.getbook("1")));
        // Standard 11 alone returns no subjects; they come only through getbookartcomsci with a
        // stream. For example, Gujarati appears for Arts, Commerce and Science of 11, while 12
        // Science lists only Biology and Chemistry.
        assertEquals("[]", subjects(db.getbook("11")));
        assertEquals("[Gujarati, Physics]", subjects(db.getbookartcomsci("11", "Science")));
        assertEquals("[Biology, Chemistry]", subjects(db.getbookartcomsci("12", "Science")));
        assertEquals("[Economics, Gujarati, History]", subjects(db.getbookartcomsci("11", "Arts")));
        assertEquals("[Accountancy, Economics, Gujarati]", subjects(db.getbookartcomsci("11", "Commerce")));
    }

    @Test
    public void semester0ChaptersAndBooksServeEverySemesterButAPartOnlyItsOwn() {
        // Semester 2 of standard 1 with id 32 still yields exactly one chapter, Colours.
        List<ChapterModel> chapters = db.getchaptersem("1", "32", "2");
        assertEquals(1, chapters.size());
        assertEquals("Colours", chapters.get(0).chaptername);
        assertEquals(1, db.getchaptersem("1", "36", "2").size());
        assertEquals("0", db.getstartfm("1", "32", "Drawing", "2"));
        // Start values come back as strings. For Maths of standard 8 with id 6 they differ by
        // semester: "4" for 1 and "6" for 2.
        assertEquals("4", db.getstartfm("8", "6", "Maths", "1"));
        assertEquals("6", db.getstartfm("8", "6", "Maths", "2"));
        assertEquals("8", db.getstartfmpart("11", "18", "Physics", "2"));
    }

    /**
     * TreeSet sorts and drops duplicates, so [Rhymes, Drawing, Rhymes] becomes "[Drawing,
     * Rhymes]".
     */
    private static String subjects(List<SubjectModel> list) {
        Set<String> names = new TreeSet<>();
        for (SubjectModel subject : list) names.add(subject.subject_name);
        return names.toString();
    }
}
