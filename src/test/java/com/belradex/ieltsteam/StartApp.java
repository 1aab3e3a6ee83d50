/*
 * Runs the app from its first screen, the way a user would, and prints what the main screen ends
 * up showing. launch sets up EntryActivity and waits until the catalogue is loaded and three
 * seconds of main-looper time have passed. It then builds MainActivity from the Intent that
 * EntryActivity started and prints the tabs, the toolbar title and the product rows of both lists.
 * show stops there, while screenshot also draws the window into a PNG; the Config qualifier fixes
 * the screen at 411 by 891 dp at xxhdpi.
 */
package com.belradex.ieltsteam;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.view.activity.EntryActivity;
import com.belradex.ieltsteam.view.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches the app from EntryActivity against the stub server and
 * prints what the main screen shows; screenshot() also saves it as target/screenshots/main.png.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends AppTest {

    static MainActivity launch() throws Exception {
        ActivityController<EntryActivity> entry = Robolectric.buildActivity(EntryActivity.class).setup();
        StubServer.waitFor(AppTest::catalogueLoaded);
        // Advancing the main looper by three seconds lets work that EntryActivity posted with a
        // delay of up to three seconds run before its started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(entry.get()).getNextStartedActivity();
        // visible() attaches the activity's window, so the views get real sizes for the
        // screenshot.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // The condition is already true, so the loop is skipped and this only idles the main
        // looper once.
        StubServer.waitFor(() -> true);
        TabLayout tabs = main.findViewById(R.id.talMain);
        System.out.println("== " + main.getString(R.string.app_name) + ": the main screen ==");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
        }
        System.out.println("toolbar: " + ((TextView) main.findViewById(R.id.txvToolbarTitleMainActivity)).getText());
        // The home list starts at row 1 because row 0 is its header, which has no product name;
        // the shop list has no header and starts at 0.
        print("home", main.findViewById(R.id.rcvHomeFragment), 1);
        print("shop", main.findViewById(R.id.rcvAllCourseActivity), 0);
        return main;
    }

    /**
     * first is the first adapter position printed, and every later row must contain a
     * txvProductName view.
     */
    static void print(String name, RecyclerView list, int first) {
        laidOut(list);
        for (int i = first; i < list.getAdapter().getItemCount(); i++) {
            System.out.println(name + " list: " + text(list, i, R.id.txvProductName));
        }
    }

    @Test
    public void show() throws Exception {
        launch();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshot() throws Exception {
        View root = launch().getWindow().getDecorView();
        // Idling the looper once more runs any pending layout before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        // At xxhdpi one dp is three pixels, so the bitmap is about 1233 by 2673 pixels, minus
        // nothing because the whole decor view is drawn.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/main.png");
        // The path is relative to the working directory, and the result of mkdirs is ignored when
        // the folder already exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
