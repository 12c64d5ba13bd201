package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Networking;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.text.DateFormat;
import java.util.Date;

public class JobServices extends JobService {

    private static final String TAG = "JobServices";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        // Returning false reports that no work is still running for this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // false: a stopped job is not rescheduled.
        return false;
    }


}
