/*
 * Checks that the entry screen loads the catalogue first and only then, after a delay, opens
 * MainActivity and finishes itself.
 */
package com.belradex.ieltsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belradex.ieltsteam.view.activity.EntryActivity;
import com.belradex.ieltsteam.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchTest extends AppTest {
    @Test
    public void entryFetchesTheCatalogueThenOpensMainActivity() throws Exception {
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class).setup();
        StubServer.waitFor(AppTest::catalogueLoaded);
        // Right after the catalogue arrives nothing has started yet. The switch comes only once
        // the clock advances by 3 seconds.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing confirms that the entry screen closed itself once it started MainActivity.
        assertTrue(controller.get().isFinishing());
    }
}
