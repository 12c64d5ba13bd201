/*
 * Reads a prebuilt SQLite textbook catalogue through SQLiteOpenHelper and turns its rows into
 * model objects for the app's screens. Callers list standards with getSTD, then the subjects of
 * one standard with getbook or, for a stream, getbookartcomsci, then chapters with getchapter or
 * getchaptersem, and finally page counts and download URLs from the books table. Each public query
 * gets the database from getWritableDatabase, walks a Cursor from its first row, maps columns by
 * position and closes the cursor. Subject lists are built by collecting the distinct subject ids
 * used in chapter_list for a standard and then looking each one up in subject through a hard-coded
 * per-standard id filter.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.ChapterModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.StandardModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.SubjectModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DatabaseContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * onCreate creates nothing, so every query here expects the std, subject, chapter_list and books
 * tables to already exist in the file the helper opens.
 */
public class DatabaseHelper extends SQLiteOpenHelper{

    private static String DB_PATH = "";
    /**
     * File name handed to SQLiteOpenHelper; the context passed alongside it decides where that
     * file is resolved.
     */
    private static String DB_NAME ="Textbook.db";

    /**
     * Compared by SQLiteOpenHelper with the version stored in the file; a higher value here makes
     * it call onUpgrade on first open.
     */
    private static final int DB_VERSION = 1;
    private SQLiteDatabase mDataBase;
    /**
     * Only written by onUpgrade, and only ever set to true.
     */
    private boolean mNeedUpdate = false;
    public DatabaseHelper(Context context)
    {

        // The caller's context is wrapped in a DatabaseContext before reaching SQLiteOpenHelper;
        // the null factory selects the default cursor type.
        super(new DatabaseContext(context), DB_NAME, null, DB_VERSION);
    }

    @Override
    public synchronized void close()
    {

        // The held mDataBase is closed first, when one is set, and super.close then closes the
        // database the helper itself opened.
        if(mDataBase != null)
            mDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The flag is raised only when the version goes up, so a same-version open or a downgrade
        // leaves it false.
        if(newVersion > oldVersion)
            mNeedUpdate = true;
    }

    /**
     * Maps every row of std to a StandardModel from its first six columns in table order; an empty
     * table gives an empty list.
     */
    public List<StandardModel> getSTD(){
        List<StandardModel> stand_modelList = new ArrayList<>();
        String selectQuery ="SELECT * FROM std";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c =db.rawQuery(selectQuery,null);
        // On a fresh cursor moveToNext lands on the first row and returns false when there are
        // none, so the do-while body never runs on an empty result.
        if(c.moveToNext()) {
            do {
                StandardModel stand_model = new StandardModel(c.getString(0),c.getString(1),c.getString(2),
                        c.getString(3),c.getString(4),c.getString(5));
                stand_modelList.add(stand_model);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return stand_modelList;
    }

    /**
     * Finds the subjects taught in a standard by reading every subject_id that chapter_list uses
     * for it and then resolving each distinct id through getsubjectname, which also applies that
     * standard's id filter.
     */
    public List<SubjectModel> getbook(String std_id){
        List<SubjectModel> sub_modelList = new ArrayList<>();
        String selectQuery ="SELECT subject_id FROM chapter_list where std_id =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c =db.rawQuery(selectQuery,new String[]{std_id});
        List<Integer> id = new ArrayList<>() ;
        if(c.moveToNext()) {
            do {
                // The column is read as text and parsed, so a NULL or non-numeric subject_id
                // throws NumberFormatException and no list is returned.
                id.add(Integer.valueOf(c.getString(0))) ;
            } while (c.moveToNext());
        }
        // Chapter rows repeat their subject, so the ids are de-duplicated: rows with ids 5, 5, 1,
        // 6 become the set {1, 5, 6}. The subject order in the result follows the HashSet's
        // iteration, not the chapter rows.
        Set<Integer> ids = new HashSet<>(id);
        List<Integer> ids_lst = new ArrayList<>(ids);
        // Each distinct id runs one subject query, and every list it returns, possibly empty, is
        // appended to the result.
        for(int i=0; i<ids_lst.size(); i++){
            sub_modelList.addAll(getsubjectname(ids_lst.get(i),std_id));
        }
        c.close();
        db.close();
        return sub_modelList;
    }

    // Keeps only the subjects that belong to the given standard
    private List<SubjectModel> getsubjectname(Integer id, String std_id){
        List<SubjectModel> subject_modelList1 = new ArrayList<>();
        String selectQuery ="SELECT * FROM subject where subject_id =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c =db.rawQuery(selectQuery,new String[]{String.valueOf(id)});
        if(c.moveToNext()) {
            do {
                // The filter is keyed on the standard string. A standard without a case, such as
                // "11" or "12", matches nothing and yields an empty list, and a null std_id makes
                // the String switch throw NullPointerException. For example, with std_id "1" a
                // subject row whose id is "36" is kept, while one whose id is "11" is dropped.
                switch (std_id){
                    case "1": if(c.getString(0).equals("36") || c.getString(0).equals("32")){
                        // The nine columns of the subject row are passed to SubjectModel in table
                        // order; the same mapping is repeated in every case.
                        SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                c.getString(8));
                        subject_modelList1.add(subject_model);

                        }
                        break;
                    case "2": if(c.getString(0).equals("11") ||c.getString(0).equals("12") || c.getString(0).equals("32")){
                        SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                c.getString(8));
                        subject_modelList1.add(subject_model);

                    }
                        break;
                    case "3": if(c.getString(0).equals("33") || c.getString(0).equals("32") || c.getString(0).equals("1")){
                        SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                c.getString(8));
                        subject_modelList1.add(subject_model);

                    }
                        break;
                    case "4": if(c.getString(0).equals("33") || c.getString(0).equals("32") || c.getString(0).equals("5") ||
                              c.getString(0).equals("1") || c.getString(0).equals("6")){
                        SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                c.getString(8));
                        subject_modelList1.add(subject_model);

                    }
                        break;
                    case "5": if(c.getString(0).equals("6") || c.getString(0).equals("1") || c.getString(0).equals("5") ||
                            c.getString(0).equals("8") || c.getString(0).equals("32")){
                            SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                    c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                    c.getString(8));
                            subject_modelList1.add(subject_model);

                        }
                        break;
                    // Standards "6", "7" and "8" accept the same seven ids, listed in a different
                    // order for "8".
                    case "6": if(c.getString(0).equals("6") || c.getString(0).equals("1") || c.getString(0).equals("7") ||
                              c.getString(0).equals("5") || c.getString(0).equals("34") || c.getString(0).equals("35") ||
                              c.getString(0).equals("43")){
                            SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                    c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                    c.getString(8));
                            subject_modelList1.add(subject_model);

                        }
                        break;
                    case "7": if(c.getString(0).equals("6") || c.getString(0).equals("1") || c.getString(0).equals("7") ||
                            c.getString(0).equals("5") || c.getString(0).equals("34") || c.getString(0).equals("35") ||
                            c.getString(0).equals("43")){
                            SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                    c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                    c.getString(8));
                            subject_modelList1.add(subject_model);

                        }
                        break;
                    case "8": if(c.getString(0).equals("1") || c.getString(0).equals("5") || c.getString(0).equals("6") ||
                            c.getString(0).equals("7") || c.getString(0).equals("34") || c.getString(0).equals("35") ||
                            c.getString(0).equals("43")){
                            SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                    c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                    c.getString(8));
                            subject_modelList1.add(subject_model);

                        }
                        break;
                    // Standards "10" and "9" accept the same twelve ids, so a change to one list
                    // has to be made to the other to keep them equal.
                    case "10": if(c.getString(0).equals("1") || c.getString(0).equals("5") || c.getString(0).equals("6") ||
                            c.getString(0).equals("7") || c.getString(0).equals("34") || c.getString(0).equals("35") ||
                            c.getString(0).equals("4") || c.getString(0).equals("13") || c.getString(0).equals("14") ||
                            c.getString(0).equals("15") || c.getString(0).equals("16") || c.getString(0).equals("17")){
                            SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                    c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                    c.getString(8));
                            subject_modelList1.add(subject_model);

                        }
                        break;
                    case "9": if(c.getString(0).equals("1") || c.getString(0).equals("5") || c.getString(0).equals("6") ||
                            c.getString(0).equals("7") || c.getString(0).equals("34") || c.getString(0).equals("35") ||
                            c.getString(0).equals("4") || c.getString(0).equals("13") || c.getString(0).equals("14") ||
                            c.getString(0).equals("15") || c.getString(0).equals("16") || c.getString(0).equals("17")){
                            SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                    c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                    c.getString(8));
                            subject_modelList1.add(subject_model);

                        }
                        break;

                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return subject_modelList1;
    }

    /**
     * Returns every chapter_list row for the standard and subject pair, each as a ChapterModel; no
     * match gives an empty list.
     */
    public List<ChapterModel> getchapter(String std_id, String sub_id){
        List<ChapterModel> chapter_list = new ArrayList<>();
        String selectQuery ="SELECT * FROM chapter_list where std_id =? and subject_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c =db.rawQuery(selectQuery,new String[]{std_id, sub_id});
        if(c.moveToNext()) {
            do {
                // The fourteen columns are read by position, so this mapping depends on the column
                // order of chapter_list, which SELECT * returns as stored.
                ChapterModel chapter_model = new ChapterModel(c.getString(0),c.getString(1),
                        c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getString(6),
                        c.getString(7),c.getString(8),c.getString(9),c.getString(10),c.getString(11),
                        c.getString(12),c.getString(13));
                chapter_list.add(chapter_model);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return chapter_list;
    }

    /**
     * Looks up the download_url of the book for a subject and standard and returns only the first
     * row's value.
     */
    public String geturl(String sub_id, String std_id){
        String selectQuery ="SELECT download_url FROM books where standard_id =? and subject_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The parameters arrive as (sub_id, std_id) but are bound as std_id then sub_id, matching
        // the order of the placeholders in the query.
        Cursor c =db.rawQuery(selectQuery,new String[]{std_id, sub_id});
        List<String> urls = new ArrayList<>() ;
        if(c.moveToNext()) {
            do {
                urls.add(c.getString(0)) ;
            } while (c.moveToNext());
        }
        c.close();
        // When no book row matches, the list is empty and get(0) throws IndexOutOfBoundsException.
        return urls.get(0);
    }

    /**
     * Returns no_of_pre_page for a book whose semester_no is either 0 or the requested semester;
     * the type argument is not read.
     */
    public String getstartfm(String std_id, String sub_id, String type, String sem){
        String selectQuery ="Select no_of_pre_page From books where standard_id=?"+
                             "and subject_id=?"+" and (semester_no=0 or " + " semester_no=?)";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c =db.rawQuery(selectQuery,new String[]{std_id, sub_id, sem});
        List<String> prepages = new ArrayList<>() ;
        if(c.moveToNext()) {
            do {
                prepages.add(c.getString(0)) ;
            } while (c.moveToNext());
        }
        c.close();
        // No matching row leaves the list empty and get(0) throws IndexOutOfBoundsException.
        return prepages.get(0);
    }

    /**
     * Same lookup as getstartfm, same semester 0 rule and same first-row result, but reads
     * total_page instead of no_of_pre_page.
     */
    public String gettotal(String std_id, String sub_id, String type, String sem){
        String selectQuery ="Select total_page From books where standard_id=?"+
                "and subject_id=?"+" and (semester_no=0 or " + " semester_no=?)";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c =db.rawQuery(selectQuery,new String[]{std_id, sub_id, sem});
        List<String> totals = new ArrayList<>() ;
        if(c.moveToNext()) {
            do {
                totals.add(c.getString(0)) ;
            } while (c.moveToNext());
        }
        c.close();
        return totals.get(0);
    }

    /**
     * Same pipeline as getbook for the higher standards, except that each subject lookup also
     * requires the subject to belong to the stream named by radio.
     */
    public List<SubjectModel> getbookartcomsci(String std_id, String radio){

        List<SubjectModel> sub_modelList = new ArrayList<>();
        String selectQuery ="SELECT subject_id FROM chapter_list where std_id =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c =db.rawQuery(selectQuery,new String[]{std_id});
        List<Integer> id = new ArrayList<>() ;
        if(c.moveToNext()) {
            do {
                id.add(Integer.valueOf(c.getString(0))) ;
            } while (c.moveToNext());
        }
        Set<Integer> ids = new HashSet<>(id);
        List<Integer> ids_lst = new ArrayList<>(ids);
        for(int i=0; i<ids_lst.size(); i++){
            // radio is passed along unchanged, so every subject query for this standard applies
            // the same stream column.
            sub_modelList.addAll(getsubjectnameartcomsci(ids_lst.get(i),radio,std_id));
        }
        c.close();
        db.close();
        return sub_modelList;
    }

    // Keeps only the subjects of the chosen stream (Arts, Commerce, Science) for standard 11 or 12
    private List<SubjectModel> getsubjectnameartcomsci(Integer id, String radio, String std_id){

        List<SubjectModel> subject_modelList1 = new ArrayList<>();
        String selectQuery = null;
        // Only "Arts", "Commerce" and "Science" build a query; the comparison is case-sensitive
        // and a null radio throws NullPointerException.
        if(radio.equals("Arts")){
            // The stream column is compared with the text literal '1', which is joined into the
            // SQL string rather than bound, while the subject id stays a bound parameter.
            selectQuery ="SELECT * FROM subject where subject_id =?"+"and is_arts="+"'"+1+"'";
        }else if (radio.equals("Commerce")){
            selectQuery ="SELECT * FROM subject where subject_id =?"+"and is_commerce="+"'"+1+"'";
        }else if (radio.equals("Science")){
            selectQuery ="SELECT * FROM subject where subject_id =?"+"and is_science="+"'"+1+"'";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c =db.rawQuery(selectQuery,new String[]{String.valueOf(id)});
        if(c.moveToNext()) {
            do {
                // Only standards "11" and "12" have a case, so any other std_id yields an empty
                // list even for subjects that match the stream.
                switch (std_id){
                    case "11": if(c.getString(0).equals("1") || c.getString(0).equals("5") || c.getString(0).equals("6") ||
                              c.getString(0).equals("7") || c.getString(0).equals("13") || c.getString(0).equals("14") ||
                              c.getString(0).equals("15") || c.getString(0).equals("16") || c.getString(0).equals("18") ||
                              c.getString(0).equals("19") || c.getString(0).equals("20") || c.getString(0).equals("21")
                              || c.getString(0).equals("22") || c.getString(0).equals("23") || c.getString(0).equals("24")
                              || c.getString(0).equals("25") || c.getString(0).equals("26") || c.getString(0).equals("27")
                              || c.getString(0).equals("28") || c.getString(0).equals("34") || c.getString(0).equals("37")
                              || c.getString(0).equals("38") || c.getString(0).equals("39")) {
                              SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                    c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                    c.getString(8));
                              subject_modelList1.add(subject_model);
                        }
                        break;
                    // Standard "12" accepts every id allowed for "11" plus 17, 40, 41 and 42.
                    case "12":
                        if(c.getString(0).equals("1") || c.getString(0).equals("5") || c.getString(0).equals("6") ||
                           c.getString(0).equals("7") || c.getString(0).equals("13") || c.getString(0).equals("14") ||
                           c.getString(0).equals("15") || c.getString(0).equals("16") || c.getString(0).equals("17") ||
                           c.getString(0).equals("18") || c.getString(0).equals("19") || c.getString(0).equals("20") ||
                           c.getString(0).equals("21") || c.getString(0).equals("22") || c.getString(0).equals("23") ||
                           c.getString(0).equals("24") || c.getString(0).equals("25") || c.getString(0).equals("26") ||
                           c.getString(0).equals("27") || c.getString(0).equals("28") || c.getString(0).equals("34") ||
                           c.getString(0).equals("37") || c.getString(0).equals("38") || c.getString(0).equals("39") ||
                           c.getString(0).equals("40") || c.getString(0).equals("41") || c.getString(0).equals("42")) {
                              SubjectModel subject_model = new SubjectModel(c.getString(0),c.getString(1),c.getString(2),
                                    c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),
                                    c.getString(8));
                              subject_modelList1.add(subject_model);
                            }
                        break;

                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return subject_modelList1;
    }

    /**
     * Like getchapter, but keeps only the rows of the requested semester or of semester 0,
     * filtering in Java on column 7 instead of in the SQL.
     */
    public List<ChapterModel> getchaptersem(String std_id, String sub_id, String sem){
        List<ChapterModel> chapter_list = new ArrayList<>();
        String selectQuery ="SELECT * FROM chapter_list where std_id =? and subject_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c =db.rawQuery(selectQuery,new String[]{std_id, sub_id});
        if(c.moveToNext()) {
            do {
                // Semester "0" marks chapters shared by all semesters
                if (c.getString(7).equals(sem) || c.getString(7).equals("0")) {
                    ChapterModel chapter_model = new ChapterModel(c.getString(0), c.getString(1),
                            c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6),
                            c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11),
                            c.getString(12), c.getString(13));
                    chapter_list.add(chapter_model);
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return chapter_list;
    }

    /**
     * Unlike getstartfm, semester_no must equal sem exactly, so a semester-0 book does not match a
     * request for semester 1; type is not read.
     */
    public String getstartfmpart(String std_id, String sub_id, String type, String sem){
                String selectQuery ="Select no_of_pre_page From books where standard_id=?"+
                "and subject_id=?"+" and " + "semester_no=?";
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor c =db.rawQuery(selectQuery,new String[]{std_id, sub_id, sem});
                List<String> prepages = new ArrayList<>() ;
                if(c.moveToNext()) {
                    do {
                        prepages.add(c.getString(0)) ;
                    } while (c.moveToNext());
                }
                c.close();
                // No row for that exact semester leaves the list empty and get(0) throws
                // IndexOutOfBoundsException.
                return prepages.get(0);
    }

    /**
     * Exact-semester counterpart of gettotal: reads total_page only for rows whose semester_no
     * equals sem and returns the first one.
     */
    public String gettotalpart(String std_id, String sub_id, String type, String sem){
                String selectQuery ="Select total_page From books where standard_id=?"+
                "and subject_id=?"+" and " + "semester_no=?";
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor c =db.rawQuery(selectQuery,new String[]{std_id, sub_id, sem});
                List<String> totals = new ArrayList<>() ;
                if(c.moveToNext()) {
                    do {
                        totals.add(c.getString(0)) ;
                    } while (c.moveToNext());
                }
                c.close();
                // An empty result throws IndexOutOfBoundsException here as well.
                return totals.get(0);
    }

    /**
     * Returns every download_url for the subject and standard, one per matching books row, as with
     * a book split across several semesters or parts. No match returns an empty list instead of
     * throwing as geturl does.
     */
    public ArrayList<String> geturlim(String sub_id, String std_id){

        ArrayList<String> arrayList = new ArrayList<>();
        String selectQuery ="Select download_url From books where standard_id=?"+"and subject_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // As in geturl, the parameters arrive as (sub_id, std_id) and are bound in the query's
        // order, std_id first.
        Cursor c =db.rawQuery(selectQuery,new String[]{std_id, sub_id});
        if(c.moveToNext()) {
            do {
                arrayList.add(c.getString(0)) ;
            } while (c.moveToNext());
        }
        c.close();
        return arrayList;
    }
}
