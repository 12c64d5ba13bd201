/*
 * Item record: text, link, file name, id, and published, created and updated dates, all as
 * strings.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class Samacharmodel {
    public String created_at;
    public String date_published;
    public String file_name;
    public String id;
    public String link;
    public String text;
    public String updated_at;
}
