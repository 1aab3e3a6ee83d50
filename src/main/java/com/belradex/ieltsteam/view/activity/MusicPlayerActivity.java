/*
 * Plays an audio item through MusicPlayerService. onCreate binds to the service with the title,
 * path and output file as extras, and onServiceConnected takes the service's MediaPlayer and wires
 * the controls to it. Play/pause, 5-second skips and the seek bar all act on that shared player. A
 * Timer firing every 500 ms refreshes the elapsed time, seek bar and play icon on the UI thread.
 * updateNotification posts a custom notification: its buttons send action intents to the service
 * and its body reopens this screen. onDestroy stops the timer and unbinds.
 */
package com.belradex.ieltsteam.view.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.services.MusicPlayerService;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayerActivity extends AppCompatActivity implements ServiceConnection {

    /**
     * Channel id for NotificationCompat.Builder. On Android O and later a notification is shown
     * only if a channel with this id exists.
     */
    public String NOTIFICATION_CHANNEL_ID = "com.belradex.ieltsteam.musicplayer";
    /**
     * Created only in onServiceConnected, so it is still null in onDestroy if the service never
     * connected.
     */
    public Timer timer;
    /**
     * Taken from the bound service and null until onServiceConnected runs. Every control and every
     * timer tick uses it.
     */
    public MediaPlayer mediaPlayer;
    public SeekBar skbMusicPlayer;
    public TextView txvCurrentDuration;
    public ImageView imgPlay;
    public String titleCourse;
    /**
     * Set to "FromService" when the screen is opened from the notification. Then
     * onServiceConnected does not start playback or start the service.
     */
    public String sendState;

    /**
     * Turns milliseconds into zero-padded mm:ss. For example, 125000 ms is 125 s, which is 2
     * minutes and 5 seconds, giving "02:05". Minutes are not folded into hours, so 3725000 ms
     * gives "62:05".
     */
    public final String formatDuration(long duration) {
        int minutes = (int) (duration / 1000) / 60;
        int seconds = (int) (duration / 1000) % 60;

        return String.format(Locale.ENGLISH, "%02d", minutes) + ":" + String.format(Locale.ENGLISH, "%02d", seconds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        Intent receiveIntent = getIntent();
        titleCourse = receiveIntent.getStringExtra("TitleCourse");
        sendState = receiveIntent.getStringExtra("SendState");
        String path = receiveIntent.getStringExtra("Path");

        Toolbar mToolbar = findViewById(R.id.tlbMusicPlayer);
        TextView txvToolbarTitle = findViewById(R.id.txvToolbarTitleMusicPlayer);

        txvToolbarTitle.setText(titleCourse);

        Util.setTypefaceToolbar(this, mToolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        Intent bindIntent = new Intent(this, MusicPlayerService.class);
        bindIntent.putExtra("TitleCourse", titleCourse);
        bindIntent.putExtra("Path", path);
        bindIntent.putExtra("OutputFile", receiveIntent.getStringExtra("OutputFile"));
        // Binding creates the service if it is not running. The path, title and output file
        // travel on the bind intent.
        bindService(bindIntent, this, BIND_AUTO_CREATE);

    }


    @Override
    public void onDestroy() {
        // Cancelling stops further ticks, so MainTimer no longer posts view updates after the
        // activity is gone.
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        // Matches the bindService call in onCreate. Whether the service keeps running afterwards
        // depends on whether it was also started with startService.
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the service to return its MusicPlayerBinder from onBind.
        mediaPlayer = ((MusicPlayerService.MusicPlayerBinder) service).getService().getMediaPlayer();
        imgPlay = findViewById(R.id.imgPlay);
        // At tap time the screen icon follows the player's new state, and the notification button
        // shows the opposite action. After a pause, for example, both show play.
        imgPlay.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imgPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_play, null));
                updateNotification(R.drawable.ic_action_play_black);
            } else {
                mediaPlayer.start();
                imgPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pause, null));
                updateNotification(R.drawable.ic_action_pause_black);
            }
        });

        TextView txtDuration = findViewById(R.id.txvMusicDuration);
        // getDuration is read once. Like formatDuration and the seek bar maximum, it works in
        // milliseconds.
        txtDuration.setText(formatDuration(mediaPlayer.getDuration()));

        txvCurrentDuration = findViewById(R.id.txvCurrentDuration);
        txvCurrentDuration.setText(formatDuration(0));

        ImageView imgForward = findViewById(R.id.imgForward);
        imgForward.setOnClickListener(v -> {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Skips 5000 ms ahead, for example from 61000 ms to 66000 ms.
            int seekForward = currentPosition + 5000;
            mediaPlayer.seekTo(seekForward);
        });

        ImageView imgRewind = findViewById(R.id.imgRewind);
        imgRewind.setOnClickListener(v -> {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Steps 5000 ms back, for example from 12000 ms to 7000 ms.
            int seekBackward = currentPosition - 5000;
            mediaPlayer.seekTo(seekBackward);
        });

        skbMusicPlayer = findViewById(R.id.sebMusicPlayer);
        // The seek bar's maximum is the duration in milliseconds, so the timer can set
        // getCurrentPosition directly as the progress.
        skbMusicPlayer.setMax(mediaPlayer.getDuration());
        skbMusicPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a user drag seeks. Progress set by MainTimer arrives with fromUser false,
                // so it never loops back into seekTo.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // A fresh open starts playback here. An open from the notification leaves the player in
        // whatever state it is in.
        if (sendState == null) {
            mediaPlayer.start();
            imgPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pause, null));

            // Starting the service as well as binding it keeps it alive after unbind. On O and
            // later, startForegroundService requires the service to call startForeground soon
            // after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent startIntent = new Intent(this, MusicPlayerService.class);
                startForegroundService(startIntent);
            } else {
                startService(new Intent(this, MusicPlayerService.class));
            }
        }

        // The first tick runs at once (delay 0) and then every 500 ms.
        timer = new Timer();
        timer.schedule(new MainTimer(), 0, 500);

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Rebuilds the whole notification on each call, with imageId as the play button's icon. The
     * four button intents all target MusicPlayerService with request code 0, but their different
     * actions keep their PendingIntents apart. FLAG_CANCEL_CURRENT replaces an earlier
     * PendingIntent for the same action. FLAG_IMMUTABLE is only available from API 23, so older
     * versions pass FLAG_CANCEL_CURRENT alone.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public final void updateNotification(int imageId) {

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_custom_push);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, MusicPlayerActivity.class);
        // As in the service's notification, a screen opened from it shows the title and attaches
        // to the playback. SINGLE_TOP makes a tap on the notification reuse this activity when it
        // is already on top.
        intent.putExtra("TitleCourse", titleCourse);
        intent.putExtra("SendState", "FromService");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Intent buttonIntent = new Intent(this, MusicPlayerService.class);
        buttonIntent.setAction("com.belradex.ieltsteam.services.PLAY_MUSIC");
        PendingIntent pendingButtonIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingButtonIntent = PendingIntent.getService(MusicPlayerActivity.this, 0, buttonIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingButtonIntent = PendingIntent.getService(MusicPlayerActivity.this, 0, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Intent forwardIntent = new Intent(this, MusicPlayerService.class);
        forwardIntent.setAction("com.belradex.ieltsteam.services.FORWARD_MUSIC");
        PendingIntent pendingForwardIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingForwardIntent = PendingIntent.getService(MusicPlayerActivity.this, 0, forwardIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingForwardIntent = PendingIntent.getService(MusicPlayerActivity.this, 0, forwardIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Intent rewindIntent = new Intent(this, MusicPlayerService.class);
        rewindIntent.setAction("com.belradex.ieltsteam.services.REWIND_MUSIC");
        PendingIntent pendingRewindIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingRewindIntent = PendingIntent.getService(MusicPlayerActivity.this, 0, rewindIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingRewindIntent = PendingIntent.getService(MusicPlayerActivity.this, 0, rewindIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Intent closeIntent = new Intent(this, MusicPlayerService.class);
        closeIntent.setAction("com.belradex.ieltsteam.services.CLOSE");
        PendingIntent pendingCloseIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingCloseIntent = PendingIntent.getService(MusicPlayerActivity.this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingCloseIntent = PendingIntent.getService(MusicPlayerActivity.this, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        remoteViews.setImageViewResource(R.id.image, R.drawable.ic_launcher);
        remoteViews.setTextViewText(R.id.title, titleCourse);
        remoteViews.setOnClickPendingIntent(R.id.btnPlay, pendingButtonIntent);
        remoteViews.setImageViewResource(R.id.btnPlay, imageId);
        remoteViews.setOnClickPendingIntent(R.id.btnRewind, pendingRewindIntent);
        remoteViews.setOnClickPendingIntent(R.id.btnForward, pendingForwardIntent);
        remoteViews.setOnClickPendingIntent(R.id.btnCloseMusicPlayer, pendingCloseIntent);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // setContent uses the custom RemoteViews layout in place of the standard notification
        // layout.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = builder.setSmallIcon(R.drawable.ic_music_note_black_36dp)
                .setContentIntent(contentIntent)
                .setContent(remoteViews)
                .build();

        // The notification id is 101 on O and later and 102 before that. A later call with the
        // same id replaces the notification already shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.notify(101, builder.build());
        } else {
            notificationManager.notify(102, notification);
        }
    }


    /**
     * TimerTask runs on the Timer's own thread, so every view update is posted with runOnUiThread.
     * The icon is reset from isPlaying on each tick, so play/pause changes made elsewhere on the
     * shared player appear here within about 500 ms.
     */
    public class MainTimer extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(() -> {
                txvCurrentDuration = findViewById(R.id.txvCurrentDuration);
                int currentDuration = mediaPlayer.getCurrentPosition();

                txvCurrentDuration.setText(formatDuration(currentDuration));
                skbMusicPlayer.setProgress(currentDuration);

                if (!mediaPlayer.isPlaying()) {
                    imgPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_play, null));
                } else {
                    imgPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pause, null));
                }
            });
        }
    }
}
