package com.belradex.ieltsteam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belradex.ieltsteam.api.ProductsServices;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;
import com.belradex.ieltsteam.view.activity.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import okhttp3.LambdaDispatcher;

/** Starts the app as the device would, against the stub server (see StubServer). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startProviders() {
        // a device creates the manifest's providers before the app runs; Robolectric leaves it to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belradex.ieltsteam.com.squareup.picasso");
    }

    @After
    public void forgetMainActivity() throws ReflectiveOperationException {
        MainActivity.mProductViewModel = null;
        // a device has one Application for good; each test has its own, so the cached factory goes
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    static UserSharedPrefManager prefs() {
        return new UserSharedPrefManager(RuntimeEnvironment.getApplication());
    }

    static boolean catalogueLoaded() {
        return prefs().getAllProducts().contains("IELTS Listening");
    }

    /** Fetches the catalogue as the launch does, then starts MainActivity. */
    static MainActivity startMain(Intent intent) throws Exception {
        new ProductsServices(RuntimeEnvironment.getApplication()).getAllProducts(LambdaDispatcher.ENTRY_ACTIVITY_PRODUCTS_RECEIVED);
        StubServer.waitFor(AppTest::catalogueLoaded);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StubServer.waitFor(() -> true);
        return activity;
    }

    /** Pulls a list down as a user does: the spinner shows and the layout's listener runs. */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Stores the catalogue with one product changed or, for a null name, left out, and hands it on as a fetch does. */
    static void changeCatalogue(int index, String name) throws Exception {
        JSONArray catalogue = new JSONArray(prefs().getAllProducts());
        if (name == null) {
            catalogue.remove(index);
        } else {
            catalogue.getJSONObject(index).put("name", name);
        }
        prefs().saveAllProducts(catalogue.toString());
        MainActivity.mProductViewModel.getProduct();
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static View row(RecyclerView list, int position, int id) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }
}
