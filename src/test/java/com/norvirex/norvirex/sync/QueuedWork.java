package com.norvirex.norvirex.sync;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The platform's job scheduler as far as the scorer's sync needs it: it keeps the work that the app
 * enqueues (Robolectric's drops it), and runs it through SyncJobIntentService when the test says.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final List<Intent> queued = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        queued.add(work.getIntent());
        return super.enqueue(job, work);
    }

    /** Runs the queued syncs in order, as the platform would start the service for them. */
    public static void run() {
        while (!queued.isEmpty()) {
            Robolectric.setupService(SyncJobIntentService.class).onHandleWork(queued.remove(0));
        }
    }
}
