/*
 * Plain record of a subject's id, names in three forms, code and three stream flags plus an ncert
 * flag, all Strings set together by the constructor.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class SubjectModel {
    public String is_art;
    public String is_commerce;
    public String is_science;
    public String subject_code;
    public String subject_id;
    public String subject_isncert;
    public String subject_name;
    public String subject_name_en;
    public String subject_name_short;

    /**
     * Parameter order differs from field order (subject_code last, is_art sixth), so call sites
     * must follow this signature; every value is stored as passed, null included.
     */
    public SubjectModel(String subject_id, String subject_name, String subject_name_en, String subject_name_short, String subject_isncert, String is_art, String is_commerce, String is_science, String subject_code) {
        this.subject_id = subject_id;
        this.subject_name = subject_name;
        this.subject_name_en = subject_name_en;
        this.subject_name_short = subject_name_short;
        this.subject_isncert = subject_isncert;
        this.is_art = is_art;
        this.is_commerce = is_commerce;
        this.is_science = is_science;
        this.subject_code = subject_code;
    }
}
