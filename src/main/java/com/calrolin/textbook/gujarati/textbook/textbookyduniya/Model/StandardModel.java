/*
 * Plain record of one standard's id, name, type, semester count and two flags, all strings set by
 * the constructor.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class StandardModel {
    public String is_mcq;
    public String is_txtbook;
    public String no_of_semesters;
    public String std_id;
    public String std_name;
    public String std_type;

    /**
     * Copies each argument unchanged; the semester count stays text, so numeric use needs parsing.
     */
    public StandardModel(String std_id, String std_name, String std_type, String no_of_semesters, String is_mcq, String is_txtbook) {
        this.std_id = std_id;
        this.std_name = std_name;
        this.std_type = std_type;
        this.no_of_semesters = no_of_semesters;
        this.is_mcq = is_mcq;
        this.is_txtbook = is_txtbook;
    }
}
