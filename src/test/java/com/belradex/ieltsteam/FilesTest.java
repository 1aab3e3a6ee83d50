/*
 * Covers the downloaded-files screen and the players it opens. This includes filtering a course's
 * files, downloading into a folder named after the product id, opening and deleting files, the
 * video player controls, opening a PDF through a content URI, and the music player with its bound
 * service. Downloads go to the stub server and are awaited through the download button's text. The
 * music tests share playMusic, which prepares a playable file, binds MusicPlayerService to
 * MusicPlayerActivity and keeps the screen in the static playerScreen. The error tests let the
 * shadow player report a failure and check that the file is removed and the service stops.
 */
package com.belradex.ieltsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.dataAdapter.CourseDownloadAdapter;
import com.belradex.ieltsteam.services.MusicPlayerService;
import com.belradex.ieltsteam.view.activity.MusicPlayerActivity;
import com.belradex.ieltsteam.view.activity.ShowCourseDownloadActivity;
import com.belradex.ieltsteam.view.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class FilesTest extends AppTest {

    /**
     * Reuses the details extras with price "0" and name "course <id>", retargeted at
     * ShowCourseDownloadActivity.
     */
    static Intent files(String id, String... files) {
        return BuyTest.product(id, "course " + id, "0", files).setClass(RuntimeEnvironment.getApplication(), ShowCourseDownloadActivity.class);
    }

    @Test
    public void courseFilesAreFilteredAndTheQuizLinkShowsOnlyWhenThereIsOne() {
        ShowCourseDownloadActivity withQuiz = Robolectric.buildActivity(ShowCourseDownloadActivity.class,
                files("102", "speaking%20intro.mp4", "speaking-1.mp3", "../quiz/speaking/")).setup().get();
        RecyclerView list = withQuiz.findViewById(R.id.rcvShowCourseDownload);
        // Only one of the three entries is listed under the default filter. The quiz entry's path
        // appears in the button text after a fixed prefix.
        assertEquals(1, laidOut(list).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, withQuiz.btnQuizLink.getVisibility());
        assertEquals("شرکت در ../quiz/speaking/", withQuiz.btnQuizLink.getText().toString());
        // Neither file is a PDF, so the PDF filter empties the list.
        withQuiz.btnFilterPdf.performClick();
        assertEquals(0, laidOut(list).getAdapter().getItemCount());

        ShowCourseDownloadActivity without = Robolectric.buildActivity(ShowCourseDownloadActivity.class,
                files("201", "writing-1.mp4")).setup().get();
        // With no quiz entry among the files, the button is hidden rather than shown empty.
        assertEquals(View.GONE, without.btnQuizLink.getVisibility());
    }

    @Test
    public void aDownloadedFileOpensItsPlayerAndALongPressDeletesIt() throws Exception {
        ShowCourseDownloadActivity activity = Robolectric.buildActivity(ShowCourseDownloadActivity.class,
                files("102", "speaking%20intro.mp4")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcvShowCourseDownload);
        Button download = (Button) row(list, 0, R.id.btnDownload);
        download.performClick();
        // The %20 in the file name is decoded, so the download lands at <files>/102/speaking
        // intro.mp4, under the product id.
        File file = new File(activity.getFilesDir(), "102/speaking intro.mp4");
        // The button switches to the downloaded label, and the test waits on that before checking
        // the file's size.
        StubServer.waitFor(() -> activity.getString(R.string.downloaded_file).equals(download.getText().toString()));
        assertTrue(file.length() > 0);

        // A second tap on a downloaded video opens VideoPlayerActivity with the file's path in the
        // Path extra.
        download.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(file.getPath(), player.getStringExtra("Path"));

        // the row's holder, recycled for a file not downloaded, offers no delete
        ShowCourseDownloadActivity two = Robolectric.buildActivity(ShowCourseDownloadActivity.class,
                files("102", "speaking%20intro.mp4", "speaking-2.mp4")).setup().get();
        RecyclerView rows = two.findViewById(R.id.rcvShowCourseDownload);
        CourseDownloadAdapter.CourseDownloadViewHolder holder =
                (CourseDownloadAdapter.CourseDownloadViewHolder) laidOut(rows).findViewHolderForAdapterPosition(0);
        rows.getAdapter().bindViewHolder(holder, 1);
        holder.txvDownloadName.performLongClick();
        assertFalse(holder.bottomSheetDialog.isShowing());

        // Rebuilding the first screen's list with the Video filter refreshes row 0 before the
        // delete.
        activity.setupRecyclerView("Video");
        row(list, 0, R.id.txvDownloadName).performLongClick();
        ((CourseDownloadAdapter.CourseDownloadViewHolder) list.findViewHolderForAdapterPosition(0)).btnYesBottomSheet.performClick();
        assertFalse(file.exists());
        assertEquals(activity.getString(R.string.download_file), text(list, 0, R.id.btnDownload));
    }

    @Test
    public void theVideoPlayerPlaysPausesAndSkips() {
        Intent intent = new Intent().putExtra("Path", "/videos/lesson.mp4").putExtra("TitleCourse", "Lesson")
                .putExtra("OutputFile", "/videos/lesson.mp4");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.vivVideoPlayer);
        // The prepared callback is fired by hand through the shadow's listener, and playback
        // starts from it.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(video.isPlaying());
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.txvCurrentDuration)).getText().toString());
        // The play icon toggles, so this tap pauses the running video.
        activity.findViewById(R.id.imgPlay).performClick();
        assertFalse(video.isPlaying());
        video.seekTo(20000);
        // Forward and rewind each move by 5 seconds, so 20000 becomes 25000 and then returns to
        // 20000.
        activity.findViewById(R.id.imgForward).performClick();
        assertEquals(25000, video.getCurrentPosition());
        activity.findViewById(R.id.imgRewind).performClick();
        assertEquals(20000, video.getCurrentPosition());
    }

    @Test
    public void aDownloadedPdfOpensInAViewerThroughAContentUri() throws Exception {
        ShowCourseDownloadActivity activity = Robolectric.buildActivity(ShowCourseDownloadActivity.class,
                files("201", "writing-samples.pdf")).setup().get();
        // The PDF filter is chosen so that the row at position 0 is the PDF.
        activity.btnFilterPdf.performClick();
        RecyclerView list = activity.findViewById(R.id.rcvShowCourseDownload);
        Button download = (Button) row(list, 0, R.id.btnDownload);
        download.performClick();
        StubServer.waitFor(() -> activity.getString(R.string.downloaded_file).equals(download.getText().toString()));

        download.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer gets a content URI with read permission granted, not a file path.
        assertEquals("content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The FileProvider is created here so the query below can resolve the URI the screen
        // built.
        Robolectric.buildContentProvider(FileProvider.class).create();
        try (Cursor file = activity.getContentResolver().query(viewer.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("writing-samples.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The provider reports the file's name and its size on disk at
            // <files>/201/writing-samples.pdf.
            assertEquals(new File(activity.getFilesDir(), "201/writing-samples.pdf").length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Each playMusic call sets this field, and the test reads it after the call returns. It holds
     * the last screen opened.
     */
    static ActivityController<MusicPlayerActivity> playerScreen;

    /** Opens the player as DownloadTask.openFile does; the service is bound with the activity's own bind intent. */
    static ServiceController<MusicPlayerService> playMusic(File file) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file gets three bytes so it exists on disk. Its playing length comes from the media
        // info registered below.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // A 125000 ms duration shows as "02:05", because 125 seconds is 2 minutes and 5 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())), new ShadowMediaPlayer.MediaInfo(125000, 0));
        ServiceController<MusicPlayerService> service = Robolectric.buildService(MusicPlayerService.class).create();
        // Clearing earlier starts makes the next started service the one the activity sends during
        // create.
        shadowOf(app).clearStartedServices();
        // With this registered, the activity's bindService connects to this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.get().musicPlayerBinder);
        ActivityController<MusicPlayerActivity> player = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent()
                .putExtra("Path", file.getPath()).putExtra("TitleCourse", "Lesson").putExtra("OutputFile", file.getPath())).create();
        // The service is handed that same intent through onBind, as it would be on a real bind.
        service.get().onBind(shadowOf(app).getNextStartedService());
        // The remaining lifecycle steps run after the bind. The looper then idles so that the
        // duration label is filled.
        playerScreen = player.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02:05", ((TextView) player.get().findViewById(R.id.txvMusicDuration)).getText().toString());
        return service;
    }

    @Test
    public void theMusicPlayerBindsTheServiceWhoseNotificationButtonsReachIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MusicPlayerService> service = playMusic(new File(app.getFilesDir(), "102/lesson.mp3"));
        MediaPlayer player = service.get().getMediaPlayer();
        assertTrue(player.isPlaying());

        // Running the start command with the activity's intent puts the service in the foreground
        // with notification 101.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        assertEquals(101, shadowOf(service.get()).getLastForegroundNotificationId());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, notifications.getNotificationChannel("com.belradex.ieltsteam.musicplayer").getImportance());
        // Thirty seconds of playback pass on the clock before the notification actions are tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // ACTION_PLAY toggles, so on a playing player it pauses.
        service.withIntent(new Intent(MusicPlayerService.ACTION_PLAY)).startCommand(0, 2);
        assertFalse(player.isPlaying());
        int position = player.getCurrentPosition();
        service.withIntent(new Intent(MusicPlayerService.ACTION_REWIND)).startCommand(0, 3);
        // Rewind moves back 5 seconds, so a position p becomes p − 5000.
        assertEquals(position - 5000, player.getCurrentPosition());

        // the screen's own notification reopens the screen on the playback, as it stands
        playerScreen.get().findViewById(R.id.imgPlay).performClick();
        // The second tap undoes the first, which leaves playback paused before the reopen.
        playerScreen.get().findViewById(R.id.imgPlay).performClick();
        // The reopened screen is built from the intent saved in notification 101's content
        // PendingIntent.
        Intent reopen = shadowOf(shadowOf(notifications).getNotification(101).contentIntent).getSavedIntent();
        MusicPlayerActivity reopened = Robolectric.buildActivity(MusicPlayerActivity.class, reopen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening does not restart playback, and the toolbar shows the title from the saved
        // intent.
        assertFalse(player.isPlaying());
        assertEquals("Lesson", ((TextView) reopened.findViewById(R.id.txvToolbarTitleMusicPlayer)).getText().toString());
        // ACTION_CLOSE makes the service stop itself.
        service.withIntent(new Intent(MusicPlayerService.ACTION_CLOSE)).startCommand(0, 4);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aPlaybackErrorDeletesTheFileAndStopsTheService() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "102/broken.mp3");
        ServiceController<MusicPlayerService> service = playMusic(file);
        // The shadow raises an error on the player, and the service then deletes the file and
        // stops itself.
        shadowOf(service.get().getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(file.exists());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aFileThePlayerCantOpenEndsAsAPlaybackError() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "102/unplayable.mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // Unlike in playMusic, no media info is registered for this file.
        ServiceController<MusicPlayerService> service = Robolectric.buildService(MusicPlayerService.class).create();
        // bound as MusicPlayerActivity binds it; the player reports its error on its first call
        service.get().onBind(new Intent().putExtra("Path", file.getPath()).putExtra("TitleCourse", "Lesson").putExtra("OutputFile", file.getPath()));
        shadowOf(service.get().getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(file.exists());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
