/*
 * On device boot, schedules the periodic NotificationService job with JobScheduler so it keeps
 * running after restarts. Other broadcast actions are only logged.
 */
package com.belradex.ieltsteam.broadcastReceiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.belradex.ieltsteam.services.NotificationService;

import java.util.Objects;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * Scheduling again under the same job id replaces the earlier job instead of adding a second
     * one.
     */
    public static final int JOB_KEY = 101;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("BroadcastReceiver", "initJobScheduler: started with BroadcastReceiver");

        // The boot check keeps other intents delivered to this receiver from rescheduling the job.
        if (Objects.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            Log.i("BroadcastReceiver", "onReceive: BOOT_COMPLETED");
            initJobScheduler(context);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initJobScheduler(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            ComponentName componentName = new ComponentName(context, NotificationService.class);
            JobInfo jobInfo = null;

            // From Android N the flex window from NotificationService is passed along; older
            // versions accept only the period.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                jobInfo = new JobInfo.Builder(JOB_KEY, componentName)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPeriodic(NotificationService.PERIOD, NotificationService.FLEX_PERIOD)
                        .setPersisted(true).build();
            } else {
                jobInfo = new JobInfo.Builder(JOB_KEY, componentName)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPeriodic(NotificationService.PERIOD)
                        .setPersisted(true).build();
            }

            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(jobInfo);

        }

    }
}
