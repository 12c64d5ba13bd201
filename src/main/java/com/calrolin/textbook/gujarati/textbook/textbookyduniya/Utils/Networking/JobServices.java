/*
 * Target service of the recurring dispatcher job; onStartJob returning false ends each run at
 * once, and onStopJob returning false asks for no retry.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Networking;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class JobServices extends JobService {

    private static final String TAG = "JobServices";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }


}
