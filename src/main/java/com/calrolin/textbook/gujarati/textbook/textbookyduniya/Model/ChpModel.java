/*
 * Pairs a chapter id with a chapter name, both public strings.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class ChpModel {
    public String chapter_id;
    public String chapter_name;
}
