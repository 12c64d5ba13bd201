/*
 * Plain record of public strings: id, name, year, and view and download links.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class BalData {
    public String id;
    public String link_download;
    public String link_view;
    public String name;
    public String year;
}
