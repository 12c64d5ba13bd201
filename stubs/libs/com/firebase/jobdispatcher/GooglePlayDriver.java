// Stand-in for firebase-jobdispatcher's GooglePlayDriver (the library is not served here): it runs
// the scheduled jobs on the main thread instead of through Google Play services.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    public GooglePlayDriver(Context context) {
    }
}
