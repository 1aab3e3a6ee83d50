/*
 * Plays one audio file for a bound client and mirrors its controls in a foreground notification.
 * Binding loads the player from the "Path" extra and returns a binder through which the client
 * reaches this instance and its player. A start with no action builds the notification and enters
 * the foreground. Later starts carry the play, rewind, forward or close action that a notification
 * button sends back. onBind must run before any start, since every action branch uses the player
 * it creates, and completion, an error or the close action all end the foreground state and stop
 * the service.
 */
package com.belradex.ieltsteam.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.view.activity.MusicPlayerActivity;

import java.io.File;
import java.util.Objects;

public class MusicPlayerService extends Service {

    /**
     * The last notification that setNotificationProp built; startForeground and the pre-O notify
     * path post it.
     */
    public Notification notification;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Recreated on every onStartCommand, so each action starts from a blank layout that
     * setNotificationProp fills in.
     */
    public RemoteViews contentView;

    /**
     * These actions are matched in onStartCommand and carried by the button intents; they must
     * differ because every button PendingIntent uses request code 0 and is told apart only by its
     * action.
     */
    public static final String ACTION_PLAY = "com.belradex.ieltsteam.services.PLAY_MUSIC";
    public static final String ACTION_REWIND = "com.belradex.ieltsteam.services.REWIND_MUSIC";
    public static final String ACTION_FORWARD = "com.belradex.ieltsteam.services.FORWARD_MUSIC";
    public static final String ACTION_CLOSE = "com.belradex.ieltsteam.services.CLOSE";

    public final MusicPlayerBinder musicPlayerBinder = new MusicPlayerBinder();
    /**
     * Created in onBind and released in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Taken from the "TitleCourse" extra of the bind intent; shown as the notification title and
     * passed on to the activity.
     */
    public String titleCourse;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        titleCourse = intent.getStringExtra("TitleCourse");
        String path = intent.getStringExtra("Path");
        String outputFile = intent.getStringExtra("OutputFile");

        mediaPlayer = new MediaPlayer();

        // MediaPlayer.create returns an already prepared player, so start and seekTo can be called
        // without prepare. It returns null for a file it can't play; the idle player then stays,
        // and its first call reports the error to the listener below.
        MediaPlayer preparedPlayer = MediaPlayer.create(MusicPlayerService.this, Uri.parse(path));
        if (preparedPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = preparedPlayer;
        }
        // Reaching the end takes down the notification and stops the service; while a client stays
        // bound, stopSelf does not destroy it until that client unbinds.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            stopForeground(true);
            stopSelf();
        });
        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion listener above, which stops the service once the output file is deleted.
        mediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
            new File(outputFile).delete();
            return false;
        });

        return musicPlayerBinder;
    }

    /**
     * Returned from onBind so a client in the same process can call getService and drive the
     * player directly.
     */
    public class MusicPlayerBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    @Override
    public void onDestroy() {
        // Frees the native resources the player has held since onBind.
        mediaPlayer.release();
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        contentView = new RemoteViews(getPackageName(), R.layout.layout_custom_push);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Switching on a null String throws, so a start without an action becomes "" and lands in
        // the default branch, which enters the foreground.
        if (intent.getAction() == null)
            intent.setAction("");

        String action = intent.getAction();
        Objects.requireNonNull(action);
        switch (action) {
            case ACTION_PLAY:
                // The icon shows what the next tap will do: pause while playing, play while
                // paused.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    contentView.setImageViewResource(R.id.btnPlay, R.drawable.ic_action_play_black);
                } else {
                    mediaPlayer.start();
                    contentView.setImageViewResource(R.id.btnPlay, R.drawable.ic_action_pause_black);
                }
                setNotificationProp();

                // Uses the same ID as the earlier startForeground call (101 on O+, 102 below), so
                // this replaces the foreground notification instead of adding one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    notificationManager.notify(101, notificationBuilder.build());
                else
                    notificationManager.notify(102, notification);
                break;

            case ACTION_REWIND:
                // Positions are in milliseconds: at 12000 this seeks to 7000. Nothing is reposted
                // here, so the notification keeps its current look.
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
                break;

            case ACTION_FORWARD:
                // Five seconds ahead: at 12000 this seeks to 17000.
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 5000);
                break;

            case ACTION_CLOSE:
                // stopForeground(true) also removes the notification from the shade.
                mediaPlayer.stop();
                stopForeground(true);
                stopSelf();
                break;

            default:
                // Builds the notification first, since both startForeground calls below post it.
                setNotificationProp();

                // On O+ the channel must exist before startForeground, and its ID must match the
                // one the builder uses in setNotificationProp.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID = "com.belradex.ieltsteam.musicplayer";
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                            "My Background MusicPlayerService",
                            NotificationManager.IMPORTANCE_LOW);

                    channel.setLightColor(Color.BLUE);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationManager.createNotificationChannel(channel);

                    startForeground(101, notification);
                } else
                    startForeground(102, notification);
                break;
        }

        // The player and its file come with the binding, so a service the system killed is not
        // recreated without them.
        return START_NOT_STICKY;
    }


    @SuppressLint("UnspecifiedImmutableFlag")
    public void setNotificationProp() {
        // SINGLE_TOP reuses an activity instance already on top instead of stacking another,
        // handing these extras to it as a new intent.
        Intent notifyIntent = new Intent(this, MusicPlayerActivity.class);
        notifyIntent.putExtra("TitleCourse", titleCourse);
        notifyIntent.putExtra("SendState", "FromService");
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // Each button intent targets this service with its own action, so a tap comes back through
        // onStartCommand into the matching switch case.
        Intent play = new Intent(this, MusicPlayerService.class);
        play.setAction(ACTION_PLAY);
        PendingIntent playIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23; older versions get FLAG_CANCEL_CURRENT, which
            // replaces any earlier PendingIntent for the same intent on each call.
            playIntent = PendingIntent.getService(this, 0, play, PendingIntent.FLAG_IMMUTABLE);
        } else {
            playIntent = PendingIntent.getService(this, 0, play, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Intent rewind = new Intent(this, MusicPlayerService.class);
        rewind.setAction(ACTION_REWIND);
        PendingIntent rewindIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rewindIntent = PendingIntent.getService(this, 0, rewind, PendingIntent.FLAG_IMMUTABLE);
        } else {
            rewindIntent = PendingIntent.getService(this, 0, rewind, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Intent forward = new Intent(this, MusicPlayerService.class);
        forward.setAction(ACTION_FORWARD);
        PendingIntent forwardIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            forwardIntent = PendingIntent.getService(this, 0, forward, PendingIntent.FLAG_IMMUTABLE);
        } else {
            forwardIntent = PendingIntent.getService(this, 0, forward, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Intent close = new Intent(this, MusicPlayerService.class);
        close.setAction(ACTION_CLOSE);
        PendingIntent closeIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            closeIntent = PendingIntent.getService(this, 0, close, PendingIntent.FLAG_IMMUTABLE);
        } else {
            closeIntent = PendingIntent.getService(this, 0, close, PendingIntent.FLAG_CANCEL_CURRENT);
        }


        // Fills the rest of the layout; on a play action only the button icon was set before this
        // call.
        contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.title, titleCourse);
        contentView.setOnClickPendingIntent(R.id.btnPlay, playIntent);
        contentView.setOnClickPendingIntent(R.id.btnRewind, rewindIntent);
        contentView.setOnClickPendingIntent(R.id.btnForward, forwardIntent);
        contentView.setOnClickPendingIntent(R.id.btnCloseMusicPlayer, closeIntent);


        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        String CHANNEL_ID = "com.belradex.ieltsteam.musicplayer";
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // Both the built notification and its builder are kept. The O+ notify path builds again
        // from the builder.
        notification = notificationBuilder
                .setSmallIcon(R.drawable.ic_music_note_black_36dp)
                .setContentIntent(contentIntent).setContent(contentView).build();

    }
}
