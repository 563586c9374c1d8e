// Stand-in for the JobScheduler backport's JobParameters (not served by a registry): wraps the platform's android.app.job.JobParameters.
package me.tatarka.support.job;

public class JobParameters {

    private final android.app.job.JobParameters platformParams;

    JobParameters(android.app.job.JobParameters platformParams) {
        this.platformParams = platformParams;
    }

    public int getJobId() {
        return platformParams.getJobId();
    }

    android.app.job.JobParameters toPlatform() {
        return platformParams;
    }
}
