// Stand-in for firebase-jobdispatcher's Trigger (the library is not served here).
package com.firebase.jobdispatcher;

public class Trigger {
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        return new JobTrigger(windowStart);
    }
}
