// Stand-in for firebase-jobdispatcher's JobParameters (the library is not served here).
package com.firebase.jobdispatcher;

public class JobParameters {
    private final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
