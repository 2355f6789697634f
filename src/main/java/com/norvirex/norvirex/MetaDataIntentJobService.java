package com.norvirex.norvirex;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * The metadata sync of MetaDataIntentService run as queued background work (after sign-in), with the same
 * "intent_action_metadata_sync" broadcast at its end.
 */
public class MetaDataIntentJobService extends JobIntentService {
    static final int JOB_ID = 1002;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, MetaDataIntentJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        MetaDataIntentService.sync(this);
        sendBroadcast(new Intent(MetaDataIntentService.ACTION_METADATA_SYNC).setPackage(getPackageName()));
    }
}
