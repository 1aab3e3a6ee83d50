/*
 * Drives the main screen's drawer items and the background parts they start. These are the daily
 * reminder service, the notification job, the update check, the contact and social links, exit,
 * and the offline snackbar. Each test builds its own MainActivity or service through Robolectric
 * and advances the main looper's clock where the code under test posts delayed work. The reminder
 * and notification tests read what the services saved through prefs(). The update test changes the
 * stub's update.json and restores it in a finally block, so later tests get the usual reply.
 */
package com.belradex.ieltsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.belradex.ieltsteam.broadcastReceiver.NotificationBroadcastReceiver;
import com.belradex.ieltsteam.broadcastReceiver.RememberBroadcastReceiver;
import com.belradex.ieltsteam.services.NotificationService;
import com.belradex.ieltsteam.services.RememberService;
import com.belradex.ieltsteam.view.activity.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;

public class DrawerTest extends AppTest {

    /**
     * Runs the menu item's action the way a tap in the drawer would, without opening the drawer
     * itself.
     */
    static void select(MainActivity activity, int item) {
        NavigationView navigation = activity.findViewById(R.id.navMainActicity);
        navigation.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void theReminderRunsInTheForegroundRingsAtItsTimeAndStopsWhenSwitchedOff() {
        Application app = RuntimeEnvironment.getApplication();
        // the device's alarm sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(activity, R.id.navMenuRemember);
        assertTrue(activity.bottomSheetDialogRemember.isShowing());
        // Setting the picker to the current hour and minute makes the reminder due at once, so the
        // 30-second clock advance below reaches it.
        Calendar now = Calendar.getInstance();
        activity.tipRemember.setHour(now.get(Calendar.HOUR_OF_DAY));
        activity.tipRemember.setMinute(now.get(Calendar.MINUTE));
        activity.swtRemember.setChecked(true);
        // Saving with the switch on must start RememberService. Robolectric only records that
        // start, so the recorded intent is then fed to a service built by hand.
        activity.btnSaveRemember.performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RememberService.class.getName(), start.getComponent().getClassName());

        ServiceController<RememberService> service = Robolectric.buildService(RememberService.class, start).create().startCommand(0, 1);
        // Running the start command stores the reminder as active and puts the service in the
        // foreground.
        assertTrue(prefs().getRememberActive());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder channel must exist and must not be set to IMPORTANCE_NONE, which would
        // block its notifications.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, notifications.getNotificationChannel("com.belradex.ieltsteam.remember").getImportance());
        // Advancing the looper by 30 seconds runs the due reminder, which vibrates the device and
        // sets isRealized.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(service.get().isRealized);

        // After a reboot the receiver starts RememberService again.
        new RememberBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(RememberService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the system restarts the sticky service without an intent, and the reminder goes on
        RememberService restarted = Robolectric.buildService(RememberService.class).create().get();
        // onStartCommand is called directly so that the null intent of a sticky restart reaches
        // the service as it is.
        restarted.onStartCommand(null, 0, 1);
        assertNotNull(shadowOf(restarted).getLastForegroundNotification());
        // The cancel action goes through the first controller and clears the active flag in prefs.
        service.withIntent(new Intent(RememberService.ACTION_CANCEL)).startCommand(0, 2);
        assertFalse(prefs().getRememberActive());
    }

    @Test
    public void theNotificationJobStoresTheFirstIdAndShowsANewerOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The boot broadcast schedules job 101, which runs NotificationService.
        new NotificationBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(NotificationService.class.getName(), scheduler.getPendingJob(101).getService().getClassName());

        NotificationService job = Robolectric.buildService(NotificationService.class).create().get();
        // The job is run directly with null parameters. On this first run no id is stored yet, so
        // it saves the stub's latest id, 4, and posts nothing.
        job.onStartJob(null);
        StubServer.waitFor(() -> prefs().getNotificationId() == 4);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());

        // With 3 stored as the last seen id, the stub's id 4 counts as new. The next run then
        // posts one notification titled "New course" and keeps 4 as the stored id.
        prefs().saveLastNotificationId(3);
        job.onStartJob(null);
        StubServer.waitFor(() -> shadowOf(notifications).size() == 1);
        assertEquals("New course", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle());
        assertEquals(4, prefs().getNotificationId());
    }

    @Test
    public void theUpdateCheckShowsTheSheetOnlyForANewVersion() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the stub's usual update.json, the check reports the app as current with a toast and
        // shows no bottom sheet.
        select(activity, R.id.navMenuUpdate);
        StubServer.waitFor(() -> activity.getString(R.string.version_update).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.bottomSheetDialog.isShowing());
        try {
            // A different version value in update.json makes a fresh MainActivity show the update
            // sheet by itself, with the download label on its yes button.
            StubServer.setData("update.json", "{\"IELTSTeam\": \"New_Version\"}");
            MainActivity outdated = Robolectric.buildActivity(MainActivity.class).setup().get();
            StubServer.waitFor(() -> outdated.bottomSheetDialog.isShowing());
            assertEquals("دانلود", outdated.btnYesBottomSheet.getText().toString());
        } finally {
            // Restores the usual reply so that other tests are not offered an update.
            StubServer.setData("update.json", "{\"IELTSTeam\": \"Last_Version\"}");
        }
    }

    @Test
    public void drawerLinksFireTheirIntents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = activity.findViewById(R.id.navMainActicity);
        // The drawer's version item ends its title with the app's version name.
        assertTrue(navigation.getMenu().findItem(R.id.navCurrentVersionName).getTitle().toString().endsWith("9.5.3"));
        select(activity, R.id.navMenuCallUs);
        assertTrue(activity.bottomSheetDialogCallus.isShowing());
        // The call icon opens the dialer with ACTION_DIAL rather than placing the call.
        activity.imgCall.performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // without WhatsApp on the phone, the chat opens in the browser
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/989100000000"));
        ResolveInfo browserApp = new ResolveInfo();
        browserApp.activityInfo = new ActivityInfo();
        browserApp.activityInfo.packageName = "browser";
        browserApp.activityInfo.name = "Browser";
        // Only the browser is registered to handle the chat link.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, browserApp);
        // With activity checks on, Robolectric throws ActivityNotFoundException for any intent
        // that no activity resolves, so only a resolvable intent such as the browser one can
        // start. The checks are turned off again right after the tap.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.imgWhatsapp.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals(browser.getData(), shadowOf(activity).getNextStartedActivity().getData());
        select(activity, R.id.navInstagram);
        // The social link is sent with a fixed package set on the intent.
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());
        select(activity, R.id.navWebsite);
        assertEquals(activity.getString(R.string.website_link), shadowOf(activity).getNextStartedActivity().getDataString());
        // Exit finishes the activity.
        select(activity, R.id.navMenuExit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOfflineSnackbarComesAndGoesWithTheNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline step.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network and broadcasting the connectivity change makes the screen
        // treat the device as offline. It shows the snackbar once the looper runs.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.messageSnackBar.isShownOrQueued());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Back online, the clock is advanced by a second before checking that the snackbar is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.messageSnackBar.isShownOrQueued());
    }
}
