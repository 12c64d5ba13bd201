// Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher (the library is not served here). It
// runs a job's service on the main thread at the start of the job's window, and again every window
// while the job is recurring. A job whose tag is scheduled already stays unless it replaces it.
package com.firebase.jobdispatcher;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FirebaseJobDispatcher {
    private static final Map<String, Runnable> scheduled = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(final Job job) {
        if (scheduled.containsKey(job.tag)) {
            if (!job.replaceCurrent) return;
            main.removeCallbacks(scheduled.remove(job.tag));
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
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
