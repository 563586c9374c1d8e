/*
 * Job service base that queues each started job's parameters in arrival order and reports them to
 * the scheduler one at a time. callJobFinished and callJobFailed each pop the oldest queued job
 * and call jobFinished, and a failure asks for a reschedule. Because onStartJob returns true,
 * every job stays running until one of those calls pops it.
 */
package com.pellavio.deliverynow.common;

import android.util.Log;

import java.util.LinkedList;

import me.tatarka.support.job.JobInfo;
import me.tatarka.support.job.JobParameters;
import me.tatarka.support.job.JobScheduler;
import me.tatarka.support.job.JobService;

public abstract class BaseJobService extends JobService {
    private static final String TAG = "BaseJobService";
    /**
     * Used as a FIFO queue despite its name: jobs are completed in the order they started, not
     * matched by id.
     */
    private final LinkedList<JobParameters> jobParamsMap = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Service destroyed");
    }

    /**
     * Queues the started job, which runs until callJobFinished or callJobFailed reports it;
     * subclasses that start their work here call this first.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        jobParamsMap.add(params);
        return true;
    }

    public void scheduleJob(JobInfo jobInfo) {
        Log.d(TAG, "Scheduling job");
        JobScheduler tm =
                JobScheduler.getInstance(this);
        tm.schedule(jobInfo);
    }

    public boolean callJobFinished() {
        // poll returns null on an empty queue, so a call made with no running job returns false
        // instead of throwing.
        final JobParameters params = jobParamsMap.poll();
        if (params != null) {
            Log.i(TAG, "job finished: " + params.getJobId());
            jobFinished(params, false);
            return true;
        }
        return false;
    }

    public boolean callJobFailed() {
        final JobParameters params = jobParamsMap.poll();
        if (params == null) {
            return false;
        }
        Log.i(TAG, "job failed: " + params.getJobId());
        // Passing true asks the scheduler to run the job again under its backoff policy.
        jobFinished(params, true);
        return true;
    }
}
