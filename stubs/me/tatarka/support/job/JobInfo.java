// Stand-in for the JobScheduler backport's JobInfo (not served by a registry): wraps the platform's android.app.job.JobInfo.
package me.tatarka.support.job;

/**
 * A job to schedule, as the platform describes it.
 */
public class JobInfo {

    private final android.app.job.JobInfo platformJob;

    public JobInfo(android.app.job.JobInfo platformJob) {
        this.platformJob = platformJob;
    }

    android.app.job.JobInfo toPlatform() {
        return platformJob;
    }
}
