// Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher (the library is not served here). It
// runs a job's service on the main thread at the start of the job's window, and again every window
// while the job is recurring, and logs each run. A job whose tag is scheduled already stays unless
// it replaces it.
package com.firebase.jobdispatcher;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class FirebaseJobDispatcher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> scheduled;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        scheduled = driver.scheduled;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(final Job job) {
        if (scheduled.containsKey(job.tag) && !job.replaceCurrent) return;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (scheduled.get(job.tag) != this) return; // replaced by a later job with its tag
                try {
                    Log.d("FirebaseJobDispatcher", "runs " + job.tag);
                    job.service.newInstance().onStartJob(new JobParameters(job.tag));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                if (job.recurring) {
                    main.postDelayed(this, job.trigger.windowStart * 1000L);
                } else {
                    scheduled.remove(job.tag);
                }
            }
        };
        scheduled.put(job.tag, run);
        main.postDelayed(run, job.trigger.windowStart * 1000L);
    }
}
