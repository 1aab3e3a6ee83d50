/*
 * Runs as a scheduled job: each start launches an AsyncTask that calls getLastNotification in the
 * background, and when the task finishes it reports the job done and asks for a reschedule. The
 * task reaches the job's parameters through the parameters field, which onStartJob sets first.
 * onStopJob cancels the task if it is still running.
 */
package com.belradex.ieltsteam.services;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.belradex.ieltsteam.api.NotificationServices;

@SuppressLint("SpecifyJobSchedulerIdRange")
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationService extends JobService {

    public JobParameters parameters;

    public MimicAsyncTask mimicAsyncTask;

    /**
     * Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900,000; FLEX_PERIOD works out to
     * 1,800,000.
     */
    public static final long PERIOD = 15 * 60 * 1000L;
    public static final long FLEX_PERIOD = 30 * 60 * 1000L;


    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        parameters = jobParameters;

        mimicAsyncTask = new MimicAsyncTask();
        mimicAsyncTask.execute();

        //Return true if job is running in the background (Async thread)
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.d("NotificationService", "onStopJob: Job Canceled");

        if (mimicAsyncTask != null && !mimicAsyncTask.isCancelled()) {
            mimicAsyncTask.cancel(true);
        }

        // False means the system does not reschedule this stopped run; a cancelled AsyncTask skips
        // onPostExecute, so jobFinished is not called for it.
        return false;
    }

    public class MimicAsyncTask extends AsyncTask<Integer, Integer, String> {
        public final NotificationService service = NotificationService.this;

        @Override
        public String doInBackground(Integer... voids) {
            Log.i("NotificationService", "onReceive: NotificationService");

            NotificationServices notificationServices = new NotificationServices(NotificationService.this.getBaseContext());
            notificationServices.getLastNotification(new LastNotificationReceiver(this));
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("NotificationService", "onPostExecute: Reschedule: " + result);

            // True asks the scheduler to run the job again under its backoff policy; result is
            // always null because doInBackground returns null.
            jobFinished(parameters, true);
        }
    }

}
