package com.pellavio.deliverynow.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.job.JobParameters;
import android.content.ClipData;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A job service on the base: the job that the scheduler starts is the one that callJobFinished
 * reports done, and only once.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseJobServiceTest {

    public static class SyncJobService extends BaseJobService {
        @Override
        public boolean onStopJob(me.tatarka.support.job.JobParameters params) {
            return false;
        }
    }

    @Test
    public void aStartedJobIsReportedFinished() {
        SyncJobService service = Robolectric.buildService(SyncJobService.class).create().get();

        assertTrue(service.onStartJob(job(7)));
        assertTrue(service.callJobFinished());
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
        assertFalse(service.callJobFailed());
    }

    /** The parameters that the platform hands to the service for a job of this id. */
    private static JobParameters job(int id) {
        return ReflectionHelpers.callConstructor(JobParameters.class, from(IBinder.class, null),
                from(String.class, null), from(int.class, id), from(PersistableBundle.class, new PersistableBundle()),
                from(Bundle.class, null), from(ClipData.class, null), from(int.class, 0), from(boolean.class, false),
                from(boolean.class, false), from(boolean.class, false), from(Uri[].class, null),
                from(String[].class, null), from(Network.class, null));
    }
}
