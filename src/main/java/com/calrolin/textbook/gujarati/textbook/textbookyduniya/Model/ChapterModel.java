/*
 * Plain record of one chapter's fields, all public Strings, set in one step by its
 * fourteen-argument constructor, which copies each argument without checks.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class ChapterModel {
    public String chapterauthor;
    public String chapterid;
    public String chapterindex;
    public String chaptername;
    public String chapternameen;
    public String chapterpageno;
    public String chaptertype;
    public String digitalbookpage;
    /**
     * The download size is kept as text, not a number.
     */
    public String downloadsize;
    public String downloadurl;
    public String semester;
    public String srcurl;
    public String stdid;
    public String subjectid;

    /**
     * Parameter order (chapterid, chaptername, chapternameen, chapterindex, ...) differs from the
     * field order, and because all fourteen are Strings the compiler cannot catch two swapped
     * arguments; nulls are stored as given.
     */
    public ChapterModel(String chapterid, String chaptername, String chapternameen, String chapterindex, String chapterpageno, String subjectid, String stdid, String semester, String digitalbookpage, String chapterauthor, String chaptertype, String downloadsize, String srcurl, String downloadurl) {
        this.chapterid = chapterid;
        this.chaptername = chaptername;
        this.chapternameen = chapternameen;
        this.chapterindex = chapterindex;
        this.chapterpageno = chapterpageno;
        this.subjectid = subjectid;
        this.stdid = stdid;
        this.semester = semester;
        this.digitalbookpage = digitalbookpage;
        this.chapterauthor = chapterauthor;
        this.chaptertype = chaptertype;
        this.downloadsize = downloadsize;
        this.srcurl = srcurl;
        this.downloadurl = downloadurl;
    }
}
