/*
 * Plain record of one book's catalogue fields, every one a public String, built in one step by its
 * fifteen-argument constructor with no validation.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class BookModel {
    public String book_id;
    public String book_index;
    public String book_name;
    public String download_size;
    public String download_url;
    public String is_new;
    public String is_ncert;
    public String is_old;
    /**
     * Page numbers and counts are held as text, so arithmetic on them needs parsing first.
     */
    public String no_pre_page;
    public String semester_no;
    public String semester_no_url;
    public String standard_id;
    public String start_page_no;
    public String subject_id;
    public String total_page;

    /**
     * Arguments arrive in a different order from the field declarations (subject_id is fourth,
     * is_ncert eleventh), so call sites must follow this signature rather than the field list;
     * each value is copied unchanged, nulls included.
     */
    public BookModel(String book_id, String book_index, String book_name, String subject_id, String standard_id, String semester_no_url, String semester_no, String no_pre_page, String start_page_no, String total_page, String is_ncert, String is_new, String is_old, String download_size, String download_url) {
        this.book_id = book_id;
        this.book_index = book_index;
        this.book_name = book_name;
        this.subject_id = subject_id;
        this.standard_id = standard_id;
        this.semester_no_url = semester_no_url;
        this.semester_no = semester_no;
        this.no_pre_page = no_pre_page;
        this.start_page_no = start_page_no;
        this.total_page = total_page;
        this.is_ncert = is_ncert;
        this.is_new = is_new;
        this.is_old = is_old;
        this.download_size = download_size;
        this.download_url = download_url;
    }
}
