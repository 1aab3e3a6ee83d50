/*
 * Plays one video whose path, output file and course title come from the launching intent, with
 * custom play/pause, five-second skip and seek bar controls. The controls are wired only once the
 * player reports it is prepared, because the duration is needed for the seek bar range and the
 * total time label. A timer then refreshes the seek bar and elapsed time twice a second on the UI
 * thread. The timer field also marks that preparation has happened: onStop saves the position and
 * onStart seeks back to it only when it is set. On a playback error the output file is deleted,
 * and orientation changes switch between a portrait layout with a toolbar and a fullscreen black
 * landscape layout.
 */
package com.belradex.ieltsteam.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.Util;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerActivity extends AppCompatActivity {
    private ImageView imgPlay;
    private VideoView videoPlayer;
    private SeekBar skbVideoPlayer;
    private TextView txvCurrentDuration;
    public Toolbar tlbVideoPlayer;
    /**
     * Progress timer, non-null only after the player has been prepared, which onStop and onStart
     * use to tell whether there is a position to save or restore.
     */
    private Timer timer;
    /**
     * Playback position in milliseconds, saved in onStop and sought back to, less one second, in
     * onStart.
     */
    private int currentPosition;
    public RelativeLayout mediaController;
    /**
     * Built once in onCreate and reapplied on each return to portrait, placing the video container
     * below the toolbar view and above the controls.
     */
    private RelativeLayout.LayoutParams portraitLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Intent intent = getIntent();
        String videoPath = intent.getStringExtra("Path");
        // Used only by the error listener, which deletes the file at this path.
        String outputFile = intent.getStringExtra("OutputFile");
        videoPlayer = findViewById(R.id.vivVideoPlayer);
        videoPlayer.setVideoPath(videoPath);

        // Controls are set up here rather than directly in onCreate because the duration is only
        // known once the player is prepared.
        videoPlayer.setOnPreparedListener(mp -> {

            imgPlay = findViewById(R.id.imgPlay);
            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon shows the action the next tap performs: play while paused, pause
                    // while playing.
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                        imgPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_play, null));
                    } else {
                        videoPlayer.start();
                        imgPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pause, null));
                    }
                }
            });

            TextView txvVideoDuration = findViewById(R.id.txvVideoDuration);
            txvVideoDuration.setText(formatDuration(videoPlayer.getDuration()));

            txvCurrentDuration = findViewById(R.id.txvCurrentDuration);
            txvCurrentDuration.setText(formatDuration(0L));

            ImageView imgForward = findViewById(R.id.imgForward);
            imgForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves 5000 ms, that is five seconds, from the current position; rewind below
                    // does the same backwards.
                    videoPlayer.seekTo(videoPlayer.getCurrentPosition() + 5000);
                }
            });

            ImageView imgRewind = findViewById(R.id.imgRewind);
            imgRewind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPlayer.seekTo(videoPlayer.getCurrentPosition() - 5000);
                }
            });

            skbVideoPlayer = findViewById(R.id.skbVideoPlayer);
            // The range is the duration in milliseconds, so progress values are positions in ms
            // that seekTo takes directly.
            skbVideoPlayer.setMax(videoPlayer.getDuration());
            skbVideoPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek. The timer's setProgress calls arrive with fromUser false, so
                    // they cause no seek.
                    if (fromUser) videoPlayer.seekTo(progress);//seek is caused by user
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The player may be prepared again, so stop any earlier progress timer first
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // Timer tasks run on a background thread, so the view updates are posted to the UI
            // thread; the first run is immediate, then one every 500 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            skbVideoPlayer.setProgress(videoPlayer.getCurrentPosition());
                            txvCurrentDuration.setText(formatDuration(videoPlayer.getCurrentPosition()));
                        }
                    });
                }
            }, 0, 500);
            // Playback starts automatically once prepared, so the icon is switched to pause to
            // match.
            videoPlayer.start();
            imgPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pause, null));

        });

        // Returning true marks the error as handled, so VideoView shows no default error dialog
        // and does not go on to call its completion listener.
        videoPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
            if (mediaPlayer != null) {
                // The view owns its player: stopPlayback stops and releases it, so the view does
                // not reset or release it again later.
                videoPlayer.stopPlayback();
                File file = new File(outputFile);
                if (file.exists()) {
                    file.delete();
                }
            }

            return true;
        });

        View toolbar = findViewById(R.id.toolbar);
        mediaController = findViewById(R.id.mediaControler);
        portraitLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        portraitLayoutParams.addRule(RelativeLayout.BELOW, toolbar.getId());
        portraitLayoutParams.addRule(RelativeLayout.ABOVE, mediaController.getId());

        String nameCourse = intent.getStringExtra("TitleCourse");
        tlbVideoPlayer = findViewById(R.id.tlbVideoPlayer);

        ((TextView) findViewById(R.id.txvToolbarTitleVideoPlayer)).setText(nameCourse);

        Util.setTypefaceToolbar(this, tlbVideoPlayer);
        tlbVideoPlayer.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(tlbVideoPlayer);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The up arrow closes the player rather than navigating to a parent activity.
        tlbVideoPlayer.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {

        if (timer != null) {
            // Purging and cancelling stops further progress ticks, so no task touches the player
            // or views after the activity is destroyed.
            timer.purge();
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (timer != null) {
            currentPosition = videoPlayer.getCurrentPosition();
        }
        super.onStop();

    }

    @Override
    protected void onStart() {
        if (timer != null) {
            // Resumes one second before the saved point; for example, a saved 42000 ms resumes at
            // 41000 ms.
            videoPlayer.seekTo(currentPosition - 1000);
        }

        super.onStart();
    }

    /**
     * Truncates partial seconds: 125999 ms gives 125 s, which is 2 minutes and 5 seconds, so
     * "02:05". Minutes are not wrapped into hours, so 6000000 ms gives "100:00".
     */
    private String formatDuration(long ms) {
        int seconds = (int) (ms / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        return String.format(Locale.ENGLISH, "%02d", minutes) + ":" + String.format(Locale.ENGLISH, "%02d", seconds);

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The dimension comes back in pixels, and the cast drops any fraction.
        int standardMargin = (int) getResources().getDimension(R.dimen.standard_margin_app_1x);

        FrameLayout myVideoPlayerContainer = findViewById(R.id.fmlVideoPlayer);
        // In landscape, tapping the video shows or hides the controls
        myVideoPlayerContainer.setOnClickListener((v) -> {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mediaController.setVisibility(mediaController.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // Portrait restores the status bar, the toolbar and visible padded controls, and sizes the
        // toolbar to the theme's action bar height when the theme defines one.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            myVideoPlayerContainer.setLayoutParams(portraitLayoutParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            myVideoPlayerContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            tlbVideoPlayer.setVisibility(View.VISIBLE);
            mediaController.setVisibility(View.VISIBLE);
            mediaController.setPadding(standardMargin, standardMargin, standardMargin, standardMargin);
            TypedValue typedValue = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                tlbVideoPlayer.getLayoutParams().height = actionBarHeight;
            }
        } else {
            // Landscape goes fullscreen on black with the toolbar and controls hidden until the
            // video is tapped; the toolbar height of 100 is in pixels.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            myVideoPlayerContainer.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            tlbVideoPlayer.setVisibility(View.GONE);
            mediaController.setVisibility(View.GONE);
            mediaController.setPadding(standardMargin, 5, standardMargin, 5);
            tlbVideoPlayer.getLayoutParams().height = 100;
        }
    }
}
