// Stand-in for the JobScheduler backport's JobScheduler (not served by a registry): hands jobs to the platform's android.app.job.JobScheduler.
package me.tatarka.support.job;

import android.content.Context;

public class JobScheduler {

    private final android.app.job.JobScheduler platform;

    private JobScheduler(Context context) {
        platform = (android.app.job.JobScheduler) context.getApplicationContext()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public static JobScheduler getInstance(Context context) {
        return new JobScheduler(context);
    }

    /** The platform's answer: JobScheduler.RESULT_SUCCESS or RESULT_FAILURE. */
    public int schedule(JobInfo job) {
        return platform.schedule(job.toPlatform());
    }
}
