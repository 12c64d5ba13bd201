/*
 * Subject id and name plus four subject_is_ flag fields, all public strings left null until
 * assigned.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class SubModel {
    public String subject_id;
    public String subject_is_arts;
    public String subject_is_commerce;
    public String subject_is_ncert;
    public String subject_is_science;
    public String subject_name;
}
