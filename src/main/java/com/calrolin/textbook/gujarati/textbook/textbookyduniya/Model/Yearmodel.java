/*
 * Wraps a single year string, null until assigned.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class Yearmodel {
    public String year;
}
