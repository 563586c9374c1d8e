// Stand-in for the JobScheduler backport's JobService (not served by a registry): a platform android.app.job.JobService seen through the backport's types.
package me.tatarka.support.job;

/**
 * The platform starts and stops the jobs; they reach onStartJob and onStopJob with the wrapped
 * parameters, and jobFinished goes back to the platform.
 */
public abstract class JobService extends android.app.job.JobService {

    public abstract boolean onStartJob(JobParameters params);

    public abstract boolean onStopJob(JobParameters params);

    public final void jobFinished(JobParameters params, boolean needsReschedule) {
        jobFinished(params.toPlatform(), needsReschedule);
    }

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params));
    }
}
