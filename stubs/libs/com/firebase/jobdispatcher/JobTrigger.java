// Stand-in for firebase-jobdispatcher's JobTrigger (the library is not served here): an execution
// window, in seconds from scheduling. Jobs run at the window's start.
package com.firebase.jobdispatcher;

public class JobTrigger {
    final int windowStart;

    JobTrigger(int windowStart) {
        this.windowStart = windowStart;
    }
}
