/*
 * Robolectric tests of the main screen. Each test starts MainActivity through AppTest.startMain
 * and checks one of four things: the tabs and toolbar title, the drawer, the home and shop lists
 * that come from the stub server's catalogue, or the free-lessons screen. List rows are read
 * through AppTest's laidOut, text and row helpers. A click is checked by the Intent the activity
 * starts next, read with shadowOf(activity).getNextStartedActivity(), because Robolectric records
 * started activities but does not launch them.
 */
package com.belradex.ieltsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belradex.ieltsteam.view.activity.CourseDetailsActivity;
import com.belradex.ieltsteam.view.activity.FreeProductsActivity;
import com.belradex.ieltsteam.view.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTest {

    @Test
    public void mainScreenHasThreeTabsWithHomeSelectedAndADrawer() throws Exception {
        MainActivity activity = startMain(new Intent());
        TabLayout tabs = activity.findViewById(R.id.talMain);
        // Home is the middle tab: index 1 is selected at start, index 0 is Profile and index 2 is
        // Shop.
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(activity.getString(R.string.shop), tabs.getTabAt(2).getText().toString());
        TextView title = activity.findViewById(R.id.txvToolbarTitleMainActivity);
        // The Toolbar's own title stays empty because the visible title is a separate TextView,
        // and that TextView follows whichever tab is selected.
        assertTrue(TextUtils.isEmpty(((Toolbar) activity.findViewById(R.id.tlbMainActivity)).getTitle()));
        tabs.getTabAt(2).select();
        assertEquals(activity.getString(R.string.shop), title.getText().toString());
        tabs.getTabAt(0).select();
        assertEquals(activity.getString(R.string.profile), title.getText().toString());
        DrawerLayout drawer = activity.findViewById(R.id.drlMainActitivy);
        drawer.openDrawer(GravityCompat.START, false);
        // waitFor idles the main looper every 10 ms for up to 1000 tries, about 10 seconds, and
        // fails with an AssertionError if the drawer has not opened by then.
        StubServer.waitFor(() -> drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void homeListsTheHeaderAndCategory77AndOpensDetails() throws Exception {
        MainActivity activity = startMain(new Intent());
        RecyclerView home = activity.findViewById(R.id.rcvHomeFragment);
        // There are three rows: row 0 is the header holding the free-lessons control used in the
        // last test, and rows 1 and 2 are products.
        assertEquals(3, laidOut(home).getAdapter().getItemCount());
        assertEquals("IELTS Listening", text(home, 1, R.id.txvProductName));
        row(home, 2, R.id.txvProductName).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extras travel as strings, so the product id is "102" and a free product's price is
        // "0", not numbers.
        assertEquals("102", details.getStringExtra("ProductId"));
        assertEquals("0", details.getStringExtra("Price"));
    }

    @Test
    public void shopListsCategory69AndReloadsOnRefresh() throws Exception {
        MainActivity activity = startMain(new Intent());
        RecyclerView shop = activity.findViewById(R.id.rcvAllCourseActivity);
        // The shop list has no header, so its two rows are both products and row 0 is the first
        // product.
        assertEquals(2, laidOut(shop).getAdapter().getItemCount());
        assertEquals("IELTS Writing Pack", text(shop, 0, R.id.txvProductName));
        // An empty saved catalogue is stored before the refresh click, so the wait below can only
        // pass if that click fetches the data again.
        prefs().saveAllProducts("");
        activity.findViewById(R.id.imgRefreshShop).performClick();
        StubServer.waitFor(AppTest::catalogueLoaded);
        row(shop, 1, R.id.btnPurchase).performClick();
        // Row 1's purchase button starts an activity carrying that row's product id, "202".
        assertEquals("202", shadowOf(activity).getNextStartedActivity().getStringExtra("ProductId"));
        pull(activity.findViewById(R.id.srlAllCourseActivity));
        // After the pull the refresh indicator must be off again, so a refresh that leaves the
        // spinner showing fails the test.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.srlAllCourseActivity)).isRefreshing());

        // once its view is made again (Profile, Home, then Shop), the list follows a new catalogue
        TabLayout tabs = activity.findViewById(R.id.talMain);
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        changeCatalogue(2, null);
        // After changeCatalogue(2, null) the rebuilt shop list has one row instead of two.
        assertEquals(1, laidOut(shop).getAdapter().getItemCount());
        assertEquals("IELTS Reading Pack", text(shop, 0, R.id.txvProductName));
    }

    @Test
    public void freeProductsOpenFromTheHomeHeaderAndListCategory78() throws Exception {
        MainActivity activity = startMain(new Intent());
        View control = row(activity.findViewById(R.id.rcvHomeFragment), 0, R.id.imgFreeProducts);
        // The free-lessons image sits in a group whose second child is its label, and that label
        // must show the free_lesson string.
        assertEquals(activity.getString(R.string.free_lesson), ((TextView) ((ViewGroup) control.getParent()).getChildAt(1)).getText().toString());
        control.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeProductsActivity.class.getName(), opened.getComponent().getClassName());
        // The captured Intent is used to build FreeProductsActivity by hand, because it is never
        // started on its own in the test.
        FreeProductsActivity free = Robolectric.buildActivity(FreeProductsActivity.class, opened).setup().get();
        RecyclerView list = free.findViewById(R.id.rcvFreeLesson);
        assertEquals(1, laidOut(list).getAdapter().getItemCount());
        assertEquals("Vocabulary Lessons", text(list, 0, R.id.txvCourseName));
    }
}
