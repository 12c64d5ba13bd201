/*
 * Wraps a list of More_app entries that starts empty rather than null.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

import java.util.ArrayList;
import java.util.List;

public class Moreapp {
    public List<More_app> status = new ArrayList<>();
}
