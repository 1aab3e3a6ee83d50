/*
 * Runs Robolectric tests of the account flows against the stub server: logging in, listing
 * purchased courses, registering and signing out. The helpers store a signed-in user, find the
 * LoginFragment among MainActivity's fragments, read a Snackbar's text and place an order through
 * OrdersServices. Each network result is awaited with StubServer.waitFor before the assertions
 * run.
 */
package com.belradex.ieltsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.api.OrdersServices;
import com.belradex.ieltsteam.dataModels.User;
import com.belradex.ieltsteam.view.activity.MainActivity;
import com.belradex.ieltsteam.view.activity.RegisterActivity;
import com.belradex.ieltsteam.view.activity.ShowCourseDownloadActivity;
import com.belradex.ieltsteam.view.fargment.LoginFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AccountTest extends AppTest {

    /**
     * Snackbar has no text getter, so the text is read from the TextView inside its view, found by
     * Material's id.
     */
    static String snackbarText(Snackbar snackbar) {
        return ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Only the id and first name are saved. The id is what getUserId returns, and the first name
     * appears in the welcome title.
     */
    static void signIn(String id) {
        User user = new User();
        user.setId(id);
        user.setFirstname("Sara");
        prefs().saveUser(user);
    }

    /**
     * findFirst().get() throws if MainActivity has no LoginFragment attached.
     */
    static LoginFragment loginFragment(MainActivity activity) {
        return (LoginFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoginFragment).findFirst().get();
    }

    @Test
    public void logInChecksTheFieldsAndTheCredentials() throws Exception {
        MainActivity activity = startMain(new Intent());
        LoginFragment login = loginFragment(activity);
        // The first tap with nothing filled in only reveals the username field. Later taps report
        // the first missing field, username and then password.
        login.view.findViewById(R.id.btnLogin).performClick();
        assertEquals(View.VISIBLE, login.txtUser.getVisibility());
        login.view.findViewById(R.id.btnLogin).performClick();
        assertEquals("نام کاربری را وارد کنید", snackbarText(login.messageSnackBar));
        login.txtUser.setText("sara");
        login.view.findViewById(R.id.btnLogin).performClick();
        assertEquals("رمز عبور را وارد کنید", snackbarText(login.messageSnackBar));
        login.txtPass.setText("wrong");
        login.view.findViewById(R.id.btnLogin).performClick();
        // With the wrong password, the test waits for the server's rejection message in the
        // snackbar.
        StubServer.waitFor(() -> snackbarText(login.messageSnackBar).contains("اشتباه"));

        login.txtPass.setText("secret123");
        login.view.findViewById(R.id.btnLogin).performClick();
        // A successful login finishes the activity and starts MainActivity again with LoginState
        // 1. The stored id becomes the stub's "7".
        StubServer.waitFor(activity::isFinishing);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, restart.getIntExtra("LoginState", 0));
        assertEquals("7", prefs().getUserId());
        // The restarted activity greets the user by the first name saved during login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Sara عزیز خوش آمدید.",
                ((TextView) main.findViewById(R.id.txvToolbarTitleMainActivity)).getText().toString());
    }

    /**
     * Places a one-item order with quantity 1 and waits until the callback delivers the new order
     * id.
     */
    static void order(String customerId, int productId) throws Exception {
        JSONArray items = new JSONArray().put(new JSONObject().put("product_id", productId).put("quantity", 1));
        String[] orderId = new String[1];
        new OrdersServices(RuntimeEnvironment.getApplication(), null).createOrder(id -> orderId[0] = id, customerId, items, "0");
        StubServer.waitFor(() -> orderId[0] != null);
    }

    @Test
    public void purchasedCoursesListTheUsersOrdersOrTheEmptyState() throws Exception {
        // User "31" starts with no orders, so the login view shows its empty-state image.
        signIn("31");
        MainActivity activity = startMain(new Intent().putExtra("LoginState", 1));
        LoginFragment login = loginFragment(activity);
        StubServer.waitFor(() -> login.imgEmpty.getVisibility() == View.VISIBLE);
        RecyclerView purchased = activity.findViewById(R.id.rcvPurchasedCourse);

        // courses bought since the stored copy show on the refresh icon and on a pull alike
        order("31", 201);
        // The refresh icon reloads the orders, so the single new order yields one row.
        login.imgRefreshLogin.performClick();
        StubServer.waitFor(() -> purchased.getAdapter() != null && purchased.getAdapter().getItemCount() == 1);
        order("31", 202);
        pull(login.srlLogin);
        // Idling the main looper for a second lets posted work run before the row count is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StubServer.waitFor(() -> purchased.getAdapter().getItemCount() == 2);
        // The pull's spinner must stop once the reload finishes.
        assertFalse(login.srlLogin.isRefreshing());
        assertEquals("IELTS Writing Pack", text(purchased, 0, R.id.txvCourseName));
        row(purchased, 0, R.id.imgCourseDownload).performClick();
        Intent files = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCourseDownloadActivity.class.getName(), files.getComponent().getClassName());
        // The started activity receives the course's files as a map holding 2 entries.
        assertEquals(2, ((java.util.Map<?, ?>) files.getSerializableExtra("DownloadFile")).size());

        // once its view is made again (Home, Shop, then back), the list follows a new catalogue
        TabLayout tabs = activity.findViewById(R.id.talMain);
        for (int tab : new int[] {1, 2, 1, 0}) {
            tabs.getTabAt(tab).select();
        }
        // After the tab round trip, renaming a product in the stored catalogue shows up in the
        // purchased row without another pull.
        changeCatalogue(2, "IELTS Writing Pack 2");
        assertEquals("IELTS Writing Pack 2", text(purchased, 0, R.id.txvCourseName));
    }

    @Test
    public void registerValidatesInOrderThenCreatesTheCustomer() throws Exception {
        // No user is signed in for this test.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        StubServer.waitFor(() -> true);
        View button = register.findViewById(R.id.btnGotoRegister);
        // Each tap reports only the first failing check, in order: first name, phone, email, then
        // password length.
        button.performClick();
        assertEquals("نام را وارد کنید.", snackbarText(register.messageSnackBar));
        ((EditText) register.findViewById(R.id.txtFirstName)).setText("Ali");
        ((EditText) register.findViewById(R.id.txtLastName)).setText("Rezaei");
        ((EditText) register.findViewById(R.id.txtPhone)).setText("0812345678");
        button.performClick();
        // A phone number like "0812345678" is rejected, while "09123456789" is accepted.
        assertEquals("شماره همراه معتبر نیست.", snackbarText(register.messageSnackBar));
        ((EditText) register.findViewById(R.id.txtPhone)).setText("09123456789");
        ((EditText) register.findViewById(R.id.txtEmail)).setText("ali@mail");
        button.performClick();
        assertEquals("ایمیل معتبر نیست.", snackbarText(register.messageSnackBar));
        ((EditText) register.findViewById(R.id.txtEmail)).setText("ali@mail.example");
        ((EditText) register.findViewById(R.id.txtUsername)).setText("ali");
        ((EditText) register.findViewById(R.id.txtPassword)).setText("12345");
        button.performClick();
        // Five characters are rejected and six are accepted, so the minimum length is 6.
        assertEquals("طول پسورد باید حداقل 6 کاراکتر باشد.", snackbarText(register.messageSnackBar));
        ((EditText) register.findViewById(R.id.txtPassword)).setText("123456");
        button.performClick();
        StubServer.waitFor(register::isFinishing);
        // The new account's username and password must then authenticate at the stub.
        assertTrue(StubServer.get("/api/auth/generate_auth_cookie/?username=ali&password=123456").contains("\"ok\""));
    }

    @Test
    public void signOutConfirmsThenRestartsLoggedOut() throws Exception {
        signIn("7");
        MainActivity activity = startMain(new Intent());
        // Signing out first asks for confirmation in a bottom sheet. Only "yes" clears the id to
        // "0", finishes the activity and restarts it with LOGOUT.
        shadowOf(activity).clickMenuItem(R.id.menu_item_view_sign_out);
        assertTrue(activity.bottomSheetDialog.isShowing());
        activity.btnYesBottomSheet.performClick();
        assertEquals("0", prefs().getUserId());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.LOGOUT, shadowOf(activity).getNextStartedActivity().getIntExtra("LoginState", 0));
    }
}
