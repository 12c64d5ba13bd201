/*
 * Standard and subject ids, three subject-name forms, a type and a view link, all public strings.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class PrintModel {
    public String id;
    public String standard_id;
    public String subject_id;
    public String subject_name;
    public String subject_name_eng;
    public String subject_name_short;
    public String type;
    public String view_link;
}
