/*
 * Carries the six string fields of one push message. The constructor sets each field once, and
 * each getter returns its field unchanged, so a receiver reads exactly what the sender passed,
 * nulls included.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Networking;

/**
 * A push message received in the foreground, posted on the event bus for MainPage.
 */
public class NotificationEvent {
    /**
     * The fields are final, so an event cannot change after it is posted. No field is checked for
     * null or empty here.
     */
    private final String url, description, imageurl, title, key, live;

    public NotificationEvent(String url, String description, String imageurl, String title, String key, String live) {
        this.url = url;
        this.description = description;
        this.imageurl = imageurl;
        this.title = title;
        this.key = key;
        this.live = live;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getLive() {
        return live;
    }
}
