/*
 * One entry of an app list: id, name, image URL, value and key strings.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model;

public class More_app {
    public String api_key;
    public String more_app_id;
    public String more_app_img_url;
    public String more_app_name;
    public String more_app_value;
}
