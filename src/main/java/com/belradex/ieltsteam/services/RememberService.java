/*
 * Keeps a daily reminder alive as a foreground service with a custom notification. A plain start
 * saves the reminder as active, holds a partial wake lock and polls every 30 seconds. When the
 * clock matches the saved hour and minute, the poll switches the notification to its alert text,
 * vibrates and plays an alarm sound. The notification button sends the cancel action, which tears
 * everything down and saves the reminder as off; during the alert it sends the realized action
 * instead, which restores the waiting view and silences the sound. onTaskRemoved restarts the
 * service while the saved flag is still on.
 */
package com.belradex.ieltsteam.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;
import com.belradex.ieltsteam.view.activity.MainActivity;

import java.util.Calendar;

public class RememberService extends Service {

    public RemoteViews contentView;
    public static final String ACTION_CANCEL = "com.belradex.ieltsteam.services.CANCEL";
    public static final String ACTION_REALIZED = "com.belradex.ieltsteam.services.REALIZED";
    public Ringtone ringtone;
    /**
     * Acquired without a timeout in the start branch and held until stopService releases it, so
     * the CPU keeps running the poll while the screen is off.
     */
    public PowerManager.WakeLock wakeLock = null;
    /**
     * Set on the tick that fires the alert and cleared on the next tick, which keeps the alert
     * from firing twice in one matching minute.
     */
    public boolean isRealized = false;
    public Handler handler;
    public UserSharedPrefManager userSharedPrefManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rebuilt on every start command, so the layout starts blank and showNotification posts
        // whatever the branch below sets.
        contentView = new RemoteViews(getPackageName(), R.layout.layout_custom_push_remember);
        userSharedPrefManager = new UserSharedPrefManager(getApplicationContext());
        // A sticky restart delivers no intent, and a missing action becomes "", so both take the
        // start branch.
        if (intent == null)
            intent = new Intent();
        if (intent.getAction() == null)
            intent.setAction("");
        if (ACTION_CANCEL.equals(intent.getAction()))
            stopService();
        else if (ACTION_REALIZED.equals(intent.getAction())) {
            setActiveRememberContextView();
            // Posts under the same foreground ID, so the waiting view replaces the alert.
            showNotification();
            if (ringtone != null)
                ringtone.stop();
        } else {
            // Saved first so that onTaskRemoved sees the reminder as active.
            userSharedPrefManager.saveActiveRemember(Boolean.TRUE);
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RememberService::lock");
            wakeLock.acquire();
            setActiveRememberContextView();
            showNotification();

            handler = new Handler();
            // The first check runs 30 seconds after the start, and each run posts itself again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    // Ticks are at least 30 seconds apart, so at most two land in one minute. For
                    // a reminder at 07:30, the tick at 07:30:10 fires and sets isRealized. The
                    // tick at 07:30:40 still matches but takes the else branch and clears it. The
                    // tick at 07:31:10 no longer matches.
                    if (hour == userSharedPrefManager.getRememberTimeHour() &&
                            minute == userSharedPrefManager.getRememberTimeMinute() && !isRealized) {
                        Intent realizedIntent = new Intent(RememberService.this, RememberService.class);
                        realizedIntent.setAction(ACTION_REALIZED);
                        PendingIntent pendingIntent = PendingIntent.getService(RememberService.this, 0,
                                realizedIntent, 0);

                        contentView.setTextViewText(R.id.txvTimePushRemember, "");
                        contentView.setTextViewText(R.id.txvMessagePushRemember, getResources().getString(R.string.message_push_remember));
                        contentView.setTextViewTextSize(R.id.txvMessagePushRemember, TypedValue.COMPLEX_UNIT_SP, 15);
                        contentView.setTextViewText(R.id.btnCancelPushRemember, getResources().getString(R.string.i_realized));
                        contentView.setOnClickPendingIntent(R.id.btnCancelPushRemember, pendingIntent);

                        showNotification();

                        Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrates for 30000 ms, one full polling interval.
                        vibrator.vibrate(30000);

                        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                        // Falls back to the default notification sound when no default alarm sound
                        // is set.
                        if (alarmSound == null) {
                            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        }

                        ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
                        ringtone.play();

                        isRealized = true;
                    } else
                        isRealized = false;

                    handler.postDelayed(this, 30000);
                }
            }, 30000);
        }

        return START_STICKY;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (userSharedPrefManager.getRememberActive()) {
            // From Android O a start from the background must use startForegroundService; the new
            // instance's start branch then calls startForeground through showNotification, as that
            // rule requires.
            if (MainActivity.isNotRunningRememberService(RememberService.this)) {
                Intent intent = new Intent(RememberService.this, RememberService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    startForegroundService(intent);
                else
                    startService(intent);
            }
        }
    }

    /**
     * Puts the layout in its waiting state and points the button at the cancel action.
     */
    public final void setActiveRememberContextView() {
        Intent cancelIntent = new Intent(RememberService.this, RememberService.class);
        cancelIntent.setAction(ACTION_CANCEL);
        PendingIntent pending = PendingIntent.getService(RememberService.this, 0,
                cancelIntent, 0);

        String hour = String.valueOf(userSharedPrefManager.getRememberTimeHour());
        String minute = String.valueOf(userSharedPrefManager.getRememberTimeMinute());

        // Pads single digits: hour 7 and minute 5 give "07:05", while 14 and 30 give "14:30".
        String time = (hour.length() == 1 ? "0" + hour : hour) + ":" +
                (minute.length() == 1 ? "0" + minute : minute);

        contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.txvTimePushRemember, time);
        contentView.setTextViewText(R.id.txvMessagePushRemember, getResources().getString(R.string.message_push_waiting_remember));
        contentView.setTextViewText(R.id.btnCancelPushRemember, getResources().getString(R.string.off_switch));
        contentView.setOnClickPendingIntent(R.id.btnCancelPushRemember, pending);
    }

    public final void showNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for MainActivity and refreshes it on each
        // post.
        PendingIntent startMainActivity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "com.belradex.ieltsteam.remember";

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_remember)
                .setContentIntent(startMainActivity)
                .setContent(contentView).build();

        // Creating an existing channel again leaves its importance unchanged, so calling this each
        // time is harmless. A channel of no importance would show nothing, so it is low: shown,
        // without a sound of its own beside the service's ringtone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "My Background RememberService",
                    NotificationManager.IMPORTANCE_LOW);

            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);

            // Every call uses the same ID, so each post replaces the previous notification instead
            // of adding one.
            startForeground(101, notification);
        } else
            startForeground(102, notification);
    }

    public final void stopService() {
        try {
            if (handler != null)
                handler.removeCallbacksAndMessages(null);

            // The isHeld check lets a second call pass without releasing twice; onDestroy runs
            // this again after the cancel action's stopSelf.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            stopForeground(true);
            stopSelf();
        } catch (Exception ignored) {
        }

        // Sits outside the try, so the reminder is saved as off even when a step above throws.
        userSharedPrefManager.saveActiveRemember(Boolean.FALSE);
    }

}
