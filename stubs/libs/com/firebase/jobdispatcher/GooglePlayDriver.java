// Stand-in for firebase-jobdispatcher's GooglePlayDriver (the library is not served here): it runs
// the scheduled jobs on the main thread instead of through Google Play services, and keeps the
// app's schedule for as long as the app runs.
package com.firebase.jobdispatcher;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class GooglePlayDriver {
    private static final Map<Context, Map<String, Runnable>> schedules = new WeakHashMap<>();
    /** The scheduled jobs of this app, by tag. */
    final Map<String, Runnable> scheduled;

    public GooglePlayDriver(Context context) {
        synchronized (schedules) {
            scheduled = schedules.computeIfAbsent(context.getApplicationContext(), app -> new HashMap<>());
        }
    }
}
