/*
 * Essay record: text, title, writer, language and min/max standard, all public strings.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class EssModel {
    public String essay;
    public String id;
    public String language;
    public String max_std;
    public String min_std;
    public String title;
    public String writer;
}
