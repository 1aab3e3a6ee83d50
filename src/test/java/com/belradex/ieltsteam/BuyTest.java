/*
 * Exercises the course details screen and its buy flow under Robolectric against the stub server.
 * The product helper builds the details intent from an id, name, price and file list, and each
 * test opens the screen with it. One test checks how files are listed and filtered, and one checks
 * the sign-in prompt. The third checks that a free course is ordered once and that a paid course's
 * unpaid payment callback adds no order. Orders are checked by counting product ids in the stub's
 * orders reply for customer 41.
 */
package com.belradex.ieltsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.view.activity.CourseDetailsActivity;
import com.belradex.ieltsteam.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class BuyTest extends AppTest {

    /** The extras HomeAdapter and ShopAdapter hand to the details screen. */
    static Intent product(String id, String name, String price, String... files) {
        // Download keys are numbered from 1, one pair per file in the given order. For files
        // ("a.mp3", "b.mp4"), DownloadFile_1 holds the shop URL of a.mp3 and DownloadName_2 holds
        // "b.mp4".
        HashMap<String, String> file = new HashMap<>();
        HashMap<String, String> names = new HashMap<>();
        for (int i = 0; i < files.length; i++) {
            file.put("DownloadFile_" + (i + 1), "https://shop.example/files/" + files[i]);
            names.put("DownloadName_" + (i + 1), files[i]);
        }
        // The short description is HTML, and the first test expects the screen to show it as the
        // plain text "About <name>".
        return new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("ProductId", id).putExtra("ProductName", name).putExtra("Price", price)
                .putExtra("ShortDescription", "<p>About <b>" + name + "</b></p>")
                .putExtra("DownloadFile", file).putExtra("DownloadName", names);
    }

    @Test
    public void detailsShowTheDescriptionAndFilterFilesWithOneSampleRow() throws Exception {
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                product("101", "IELTS Listening", "250000", "listening-1.mp4", "listening-1.mp3", "listening-2.mp4")).setup().get();
        assertEquals("About IELTS Listening", ((TextView) details.findViewById(R.id.txvCourseDetails)).getText().toString().trim());
        RecyclerView files = details.findViewById(R.id.rcvCourseDetails);
        // Of the three files, two rows show before any filter is chosen. The first offers a
        // download and the second asks the user to buy, so only one row is a free sample.
        assertEquals(2, laidOut(files).getAdapter().getItemCount());
        assertEquals(details.getString(R.string.download_file), text(files, 0, R.id.btnDownload));
        assertTrue(text(files, 1, R.id.btnDownload).contains(details.getString(R.string.want_product)));
        // The voice filter narrows the same list to the single .mp3 file.
        details.findViewById(R.id.btnFilterVoiceCourseDetails).performClick();
        assertEquals(1, laidOut(files).getAdapter().getItemCount());
        assertEquals("listening-1.mp3", text(files, 0, R.id.txvDownloadName));
    }

    @Test
    public void buyingAsksToLogInFirst() throws Exception {
        // No sign-in happens in this test, so the buy button must answer with the log-in prompt
        // instead of the purchase confirmation.
        startMain(new Intent());
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                product("102", "IELTS Speaking Starter", "0", "speaking-1.mp3")).setup().get();
        details.findViewById(R.id.btnBuy).performClick();
        assertEquals(details.getString(R.string.should_login), details.txvTitleBottomSheetDialog.getText().toString());
    }

    @Test
    public void aFreeCourseIsOrderedOnceAndAPaidOneIsRefusedAsUnpaid() throws Exception {
        AccountTest.signIn("41");
        startMain(new Intent());
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                product("102", "IELTS Speaking Starter", "0", "speaking-1.mp3")).setup().get();
        details.findViewById(R.id.btnBuy).performClick();
        assertEquals(details.getString(R.string.sure_buy), details.txvTitleBottomSheetDialog.getText().toString());
        details.btnYesBottomSheet.performClick();
        // The toast marks the free order as placed. The pause then lets any repeated order request
        // reach the stub before the count.
        StubServer.waitFor(() -> details.getString(R.string.bought).equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(500);
        StubServer.waitFor(() -> true);
        // Counting works by splitting the reply on the marker. A reply holding it once splits into
        // two pieces, and 2 − 1 = 1, while a second order for 102 would give 2.
        assertEquals(1, StubServer.get("/wp-json/wc/v3/orders?customer=41").split("\"product_id\": 102").length - 1);

        CourseDetailsActivity paid = Robolectric.buildActivity(CourseDetailsActivity.class,
                product("101", "IELTS Listening", "250000", "listening-1.mp4", "listening-2.mp4")).setup().get();
        RecyclerView files = paid.findViewById(R.id.rcvCourseDetails);
        Button want = (Button) row(files, 1, R.id.btnDownload);
        want.performClick();
        // The confirm button belongs to the row's own holder, so it is reached through the
        // laid-out row at position 1, not through the activity.
        RecyclerView.ViewHolder holder = laidOut(files).findViewHolderForAdapterPosition(1);
        ((com.belradex.ieltsteam.dataAdapter.CourseDetailsAdapter.CourseDownloadViewHolder) holder).btnYesBottomSheet.performClick();
        assertNull(shadowOf(paid).getNextStartedActivity());

        // The payment callback reaches MainActivity as a deep link, and Status=NOK must produce
        // the fixed toast checked below.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("ielts://zarinpalpayment?Authority=A1&Status=NOK"));
        Robolectric.buildActivity(MainActivity.class, back).setup();
        assertEquals("پرداخت با موفقیت صورت نگرفت.", ShadowToast.getTextOfLatestToast());
        // Here every product id is counted, so a total of 1 shows that the paid course 101 added
        // no order beside the free one.
        assertEquals(1, StubServer.get("/wp-json/wc/v3/orders?customer=41").split("\"product_id\"").length - 1);
    }
}
