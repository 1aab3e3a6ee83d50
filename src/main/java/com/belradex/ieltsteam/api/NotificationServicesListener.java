/*
 * Handles the JSON array returned by NotificationServices by reading its first element into a
 * Notification and comparing that id with the last id kept in UserSharedPrefManager. On a first
 * run it only stores the id. When a larger id arrives, it creates a high-importance channel on
 * Android O and later, posts a system notification that opens MainActivity, and stores the new id.
 * The receiver must be a LastNotificationReceiver whose task holds the running
 * NotificationService, because that service supplies the context and system services used
 * throughout.
 */
package com.belradex.ieltsteam.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataModels.Notification;
import com.belradex.ieltsteam.services.LastNotificationReceiver;
import com.belradex.ieltsteam.services.NotificationService;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;
import com.belradex.ieltsteam.view.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Shared callback; classId tells which pair of captured values it holds
public final class NotificationServicesListener
implements Response.Listener<JSONArray> {
    /**
     * Set to 0 by the only constructor; onResponse never reads it.
     */
    public final int classId;
    public final NotificationServices mServices;
    public final NotificationServices.OnLastNotificationReceived mReceived;

    public NotificationServicesListener(NotificationServices services, NotificationServices.OnLastNotificationReceived received) {
        this.classId = 0;
        this.mServices = services;
        this.mReceived = received;
    }

    @Override
    public final void onResponse(JSONArray response) {
        Notification notification = new Notification();
        try {
            // Only element 0 is read; an empty array throws JSONException, which is caught, so the
            // Notification keeps whatever values it starts with. A non-numeric NotificationId
            // throws NumberFormatException, which this catch does not handle.
            JSONObject jsonObject = response.getJSONObject(0);
            notification.setNotificationId(Integer.parseInt(jsonObject.getString("NotificationId")));
            notification.setTitle(jsonObject.getString("Title"));
            notification.setText(jsonObject.getString("Text"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The receiver belongs to the notification service's task, which shows newer notifications
        NotificationService.MimicAsyncTask task = ((LastNotificationReceiver) mReceived).task;
        NotificationService service = task.service;
        int notificationId = notification.getNotificationId();
        String title = notification.getTitle();
        String text = notification.getText();
        UserSharedPrefManager manager = new UserSharedPrefManager(service.getBaseContext());
        int lastNotificationId = manager.getNotificationId();
        // A stored id of 0 is treated as a first run, so the incoming id becomes the baseline
        // without showing anything. For example, stored 0 and received 42 saves 42 silently, and a
        // later 43 is then shown.
        if (lastNotificationId == 0) {
            manager.saveLastNotificationId(notificationId);
        } else if (lastNotificationId < notificationId) {
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. Creating a channel with an existing id updates it
            // instead of duplicating it, and the builder below uses the same "NotificationService"
            // id so the notification goes to this channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("NotificationService",
                        "com.example.app.notification", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service.getBaseContext(), "NotificationService")
                    .setSmallIcon(R.drawable.ic_notifications)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(service.getBaseContext().getResources(), R.drawable.ic_launcher))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
            // The back stack is built from MainActivity's declared parents, so a tap opens
            // MainActivity with its parent chain beneath it. Request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
            Intent intent = new Intent(service.getBaseContext(), MainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(service.getBaseContext());
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(intent);
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
            // The fixed id 1000 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(1000, builder.build());
            // The id is saved only after posting, so the next poll with the same id shows nothing.
            manager.saveLastNotificationId(notificationId);
        }
        Log.i("NotificationService", "onReceive: " +
                notification.getTitle());
    }

}
