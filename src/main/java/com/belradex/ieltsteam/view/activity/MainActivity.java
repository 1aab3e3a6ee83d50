/*
 * Hosts the app's main screen: a three-tab pager whose toolbar title and tab icon tints follow the
 * selected tab, plus a navigation drawer for contact links, update checks, the daily reminder,
 * social links and exit. The launching intent drives two startup paths: a ZarinPal payment
 * verification that creates an order on success, and a "LoginState" extra that picks the first
 * tab. The options menu offers sign-out and an offline dictionary search, and the dictionary file
 * is downloaded first when it is missing or the wrong size. onCreate also schedules a periodic
 * notification job, checks for a new app version, and restarts the reminder service when the saved
 * settings say it should run. The static fields talMain and mProductViewModel are shared with the
 * static helpers CreateOrder and setColorFilter, so those helpers work only after onCreate has set
 * them.
 */
package com.belradex.ieltsteam.view.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belradex.ieltsteam.CustomTypefaceSpan;
import com.belradex.ieltsteam.DownloadDictionaryTask;
import com.belradex.ieltsteam.MyApplication;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.api.OrdersServices;
import com.belradex.ieltsteam.api.UpdateVersionAppService;
import com.belradex.ieltsteam.broadcastReceiver.NotificationBroadcastReceiver;
import com.belradex.ieltsteam.dataAdapter.DictionaryAdapter;
import com.belradex.ieltsteam.dataAdapter.MainViewPagerAdapter;
import com.belradex.ieltsteam.dataModels.Dictionary;
import com.belradex.ieltsteam.services.NotificationService;
import com.belradex.ieltsteam.services.RememberService;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;
import com.belradex.ieltsteam.viewmodels.DictionaryViewModel;
import com.belradex.ieltsteam.viewmodels.ProductViewModel;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most views and dialogs are public fields filled in onCreate; drawer, menu and receiver callbacks
 * read these fields later, when they fire.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Values for the "LoginState" intent extra; a missing extra is treated as LOGOUT, which opens
     * the home tab.
     */
    public static final int LOGIN = 1;
    public static final int LOGOUT = 2;

    public MenuItem signOut;
    /**
     * Static, so it can be reached without an activity instance; each onCreate replaces it with
     * the view model of the newest activity.
     */
    public static ProductViewModel mProductViewModel;
    /**
     * Static so that the static setColorFilter and the CreateOrder callback can reach the tabs;
     * both throw if they run before onCreate has set it.
     */
    public static TabLayout talMain;
    /**
     * One confirmation sheet is shared by the startup update prompt, the drawer update prompt and
     * sign-out; each caller rewrites the title, button texts and click listeners before showing
     * it.
     */
    public Button btnYesBottomSheet, btnNoBottomSheet;
    public TextView txvTitleBottomSheetDialog;
    public BottomSheetDialog bottomSheetDialog;

    public ImageView imgWhatsapp, imgCall, imgEmail;
    public BottomSheetDialog bottomSheetDialogCallus;

    public Button btnSaveRemember, btnCancelRemember;
    public BottomSheetDialog bottomSheetDialogRemember;
    public TimePicker tipRemember;
    public SwitchCompat swtRemember;

    public ImageView imgSearch;
    public RecyclerView rcvDictionary;
    public EditText txtSearchWord;
    public BottomSheetDialog bottomSheetDialogDictionary;
    /**
     * Exact byte length a complete dictionary database must have; a file of any other length is
     * deleted and downloaded again in onOptionsItemSelected.
     */
    public static final long SIZE_OF_DICTIONARY_FILE = 14899200L;
    public static final String URL_DICTIONARY_FILE = "https://dl.appsite.example/app/entofa.db";
    /**
     * Resolved with getDatabasePath, so it points into the app's private databases folder, where
     * the download task presumably writes the same file name.
     */
    public File dictionaryFile;
    public UserSharedPrefManager userSharedPrefManager;
    public FrameLayout frlMainActivity;
    public TextView txvToolbarTitleMainActivity;
    /**
     * Tint pair for tab icons: the selected tab gets the primary color and every other tab gets
     * white.
     */
    public int tabIconColorPrimary, tabIconColorWhite;
    /**
     * Toolbar title used whenever the profile tab (position 0) is shown.
     */
    public String fullName;
    public DrawerLayout drlMainActivity;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ---Initial Firebase Analytics---
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        // Initial ProductViewModel
        mProductViewModel = ViewModelProviders.of(this).get(ProductViewModel.class);

        // ---Initial UserSharedPrefManager---
        userSharedPrefManager = new UserSharedPrefManager(this);
        // ---CheckUserAlreadyLogin---
        if (userSharedPrefManager.getUserId().contentEquals("0")) {
            // A stored user id of "0" means nobody is logged in, so the profile string is used as
            // the title.
            fullName = getBaseContext().getResources().getString(R.string.profile);

        } else {
            // A logged-in user sees their first name followed by a fixed Persian welcome phrase.
            fullName = userSharedPrefManager.getUser().getFirstname() + " عزیز خوش آمدید.";

        }

        Toolbar toolbar = findViewById(R.id.tlbMainActivity);
        txvToolbarTitleMainActivity = findViewById(R.id.txvToolbarTitleMainActivity);
        Util.setTypefaceToolbar(MainActivity.this, toolbar);
        // Colors are read once here and reused by the tab listener and the LoginState handling
        // below.
        tabIconColorPrimary = (getResources().getColor(R.color.colorPrimary));
        tabIconColorWhite = (getResources().getColor(R.color.white));
        // ---Initial FrameLayout---
        frlMainActivity = findViewById(R.id.frlMainActivity);
        // Initial DictionaryFile
        dictionaryFile = getDatabasePath("entofa.db");

        // Initial Tablayout
        talMain = findViewById(R.id.talMain);
        // The pager adapter supplies the pages; setupWithViewPager then creates one tab per page,
        // which the three getTabAt calls below depend on.
        ViewPager vipMain = findViewById(R.id.vipMain);
        // Initial the Adapter
        final MainViewPagerAdapter mainViewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), 0);
        // Add the Adapter to the Pager
        vipMain.setAdapter(mainViewPagerAdapter);
        // Add Pager to tablayout
        talMain.setupWithViewPager(vipMain);
        // Initialize Icons To Tab Layout
        Objects.requireNonNull(talMain.getTabAt(0)).setIcon(R.drawable.ic_login).setText(getResources().getString(R.string.profile));
        // getTabAt returns null for a missing position, so requireNonNull throws at once if the
        // adapter ever supplies fewer than three pages.
        Objects.requireNonNull(talMain.getTabAt(1)).setIcon(R.drawable.ic_home).setText(getResources().getString(R.string.app_name));
        Objects.requireNonNull(talMain.getTabAt(2)).setIcon(R.drawable.ic_shop).setText(getResources().getString(R.string.shop));
        // Update toolbar title and tab icon colors on tab changes
        talMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the user's name, 1 the app name, and any other position falls
                // through to the shop title; each branch tints the chosen tab's icon with the
                // primary color.
                if (tab.getPosition() == 0) {
                    txvToolbarTitleMainActivity.setText(fullName);
                    setColorFilter(0, tabIconColorPrimary);
                } else if (tab.getPosition() == 1) {
                    txvToolbarTitleMainActivity.setText(getBaseContext().getResources().getString(R.string.app_name));
                    setColorFilter(1, tabIconColorPrimary);
                } else {
                    txvToolbarTitleMainActivity.setText(getBaseContext().getResources().getString(R.string.shop));
                    setColorFilter(2, tabIconColorPrimary);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Paired with onTabSelected, this resets the previous tab to white, so only the
                // selected tab's icon stays in the primary color.
                if (tab.getPosition() == 0) {
                    setColorFilter(0, tabIconColorWhite);
                } else if (tab.getPosition() == 1) {
                    setColorFilter(1, tabIconColorWhite);
                } else {
                    setColorFilter(2, tabIconColorWhite);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // -----ZarinPal Get Result Pay-----
        Uri data = getIntent().getData();

        // The intent data carries the payment gateway's return, if any; the callback gets a
        // success flag b, a reference string s and the purchase. On success the purchase's mobile
        // field is parsed as an int and used as the product id, with s passed on as the payment
        // reference for the order.
        ZarinPal.getPurchase(this).verificationPayment(data, (b, s, purchase) -> {
            if (b) {
                Log.i("TAG", "onCallbackResultVerificationPayment: " + s);
                Toast.makeText(MainActivity.this, "پرداخت با موفقیت انجام شد.", Toast.LENGTH_LONG).show();
                CreateOrder(MainActivity.this, Integer.parseInt(purchase.getMobile()), s);
            } else {
                Toast.makeText(MainActivity.this, "پرداخت با موفقیت صورت نگرفت.", Toast.LENGTH_LONG).show();
            }

        });
        // ---Initial LoginReceiver---

        Intent intent = getIntent();
        // Any value other than LOGIN or LOGOUT matches neither branch, leaving the pager on its
        // default page with no tint or title set here.
        int loginState = intent.getIntExtra("LoginState", LOGOUT);
        if (loginState == LOGIN) {
            // The pager starts on page 0, so tab 0 is already selected and select() only fires
            // onTabReselected, which does nothing; that is why the tint and title are set by hand
            // here.
            Objects.requireNonNull(talMain.getTabAt(0)).select();
            setColorFilter(0, tabIconColorPrimary);
            txvToolbarTitleMainActivity.setText(fullName);
        } else if (loginState == LOGOUT) {
            // Selecting tab 1 fires onTabSelected and onTabUnselected for tab 0, and the explicit
            // tint repeats the selected tint.
            Objects.requireNonNull(talMain.getTabAt(1)).select();
            setColorFilter(1, tabIconColorPrimary);
        }
        // -----NavigationDrawer---
        drlMainActivity = findViewById(R.id.drlMainActitivy);
        Toolbar tlbMainActivity = findViewById(R.id.tlbMainActivity);
        setSupportActionBar(tlbMainActivity);
        final ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        // Initial Toggle
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drlMainActivity, tlbMainActivity, 0, 0);
        // Add Listener To Toggle
        drlMainActivity.addDrawerListener(toggle);
        // Syncrnore with Drawer Layout
        toggle.syncState();
        // Pointer To NavigationMenu
        final NavigationView navMainActivity = findViewById(R.id.navMainActicity);
        // Permision Color of item On NavigationDrawer
        navMainActivity.setItemIconTintList(null);
        // Add Listener to NavigationView
        navMainActivity.setNavigationItemSelectedListener(menuItem -> {
            // close drawer when item is tapped
            switch (menuItem.getItemId()) {
                // The contact sheet's listeners are attached again each time this item is tapped,
                // replacing the old ones; the image views are created later in onCreate but exist
                // before any drawer item can be tapped.
                case (R.id.navMenuCallUs):
                    //CallUs
                    imgWhatsapp.setOnClickListener(v -> {
                        String smsNumber = getResources().getString(R.string.number_whatsapp);
                        Intent waIntent = new Intent(Intent.ACTION_MAIN);
                        waIntent.setType("text/plain");
                        String text = "";
                        waIntent.putExtra(Intent.EXTRA_TEXT, text);

                        // Targets the messaging app's conversation screen directly; the jid is the
                        // number with separators stripped, so "+1 555-0100" becomes "+15550100"
                        // followed by the app's user domain.
                        waIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                        waIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(smsNumber) + "@s.whatsapp.net");
                        // Without the app, the chat opens in the browser
                        try {
                            startActivity(waIntent);
                        } catch (ActivityNotFoundException e) {
                            // Thrown when the app is not installed; the same stripped number is
                            // then opened as a web chat link in whatever handles ACTION_VIEW.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + PhoneNumberUtils.stripSeparators(smsNumber))));
                        }
                    });
                    imgCall.setOnClickListener(v -> {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + getResources().getString(R.string.number_call)));
                        startActivity(callIntent);
                    });
                    imgEmail.setOnClickListener(v -> {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email_call_us)});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        // The chooser lets the user pick a mail app; the recipient comes from
                        // resources while subject and body stay empty.
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    });
                    bottomSheetDialogCallus.show();
                    break;
                case (R.id.navMenuUpdate):
                    //Update
                    new UpdateVersionAppService(this).getUpdateVersionApp(new UpdateVersionAppService.OnUpdateVersionAppReceived() {
                        @Override
                        public void OnReceived(String response) {
                            try {
                                // A response that is not JSON or lacks "State" throws
                                // JSONException, which is only printed, so the user sees nothing.
                                JSONObject jsonObject = new JSONObject(response);
                                String state = jsonObject.getString("State");
                                if (state.contentEquals("New_Version")) {
                                    bottomSheetDialog.setOnCancelListener(dialog -> {
                                        bottomSheetDialog.dismiss();
                                    });
                                    txvTitleBottomSheetDialog.setText("نسخه جدید برنامه  آ آی التس تیم جهت بهره مندی کاربران در سایت قرار گرفته است .");
                                    btnYesBottomSheet.setText("دانلود");
                                    btnYesBottomSheet.setOnClickListener(v -> {
                                        Uri uri = Uri.parse("https://appsite.example/app/");
                                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    });
                                    btnNoBottomSheet.setText("بعدا");
                                    btnNoBottomSheet.setOnClickListener(v -> bottomSheetDialog.dismiss());

                                    bottomSheetDialog.show();
                                } else {
                                    Toast.makeText(MainActivity.this, getResources().getString(R.string.version_update), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    break;
                case (R.id.navMenuRemember):
                    //Remember
                    Calendar c = Calendar.getInstance();
                    // API 23 and up use setHour/setMinute, older versions the deprecated
                    // setCurrent* methods; either way the picker shows the saved time if the
                    // reminder is active, otherwise the current time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!userSharedPrefManager.getRememberActive()) {
                            tipRemember.setHour(c.get(Calendar.HOUR_OF_DAY));
                            tipRemember.setMinute(c.get(Calendar.MINUTE));
                        } else {
                            tipRemember.setHour(userSharedPrefManager.getRememberTimeHour());
                            tipRemember.setMinute(userSharedPrefManager.getRememberTimeMinute());
                        }
                    } else {
                        if (!userSharedPrefManager.getRememberActive()) {
                            tipRemember.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
                            tipRemember.setCurrentMinute(c.get(Calendar.MINUTE));
                        } else {
                            tipRemember.setCurrentHour(userSharedPrefManager.getRememberTimeHour());
                            tipRemember.setCurrentMinute(userSharedPrefManager.getRememberTimeMinute());
                        }
                    }
                    // Changing the checked state fires the switch's listener, which updates its
                    // on/off label to match the stored flag.
                    swtRemember.setChecked(userSharedPrefManager.getRememberActive());

                    // The chosen time is saved whatever the switch state; the switch then decides
                    // whether the reminder service is started, told to refresh, or told to cancel.
                    btnSaveRemember.setOnClickListener(v -> {

                        int hour = 0, minute = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            hour = tipRemember.getHour();
                            minute = tipRemember.getMinute();
                        } else {
                            hour = tipRemember.getCurrentHour();
                            minute = tipRemember.getCurrentMinute();
                        }
                        userSharedPrefManager.saveRememberTime(hour, minute);
                        if (swtRemember.isChecked()) {
                            // A service that is not running is started plainly; a running one gets
                            // the REALIZED action instead, so it can react to the new time without
                            // a second instance.
                            if (isNotRunningRememberService(MainActivity.this)) {
                                Intent rememberIntent = new Intent(MainActivity.this, RememberService.class);
                                // From API 26 a service started with startForegroundService must
                                // call startForeground soon after starting, or the system stops
                                // it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(rememberIntent);
                                } else {
                                    startService(rememberIntent);
                                }
                            } else {
                                Intent rememberIntent = new Intent(MainActivity.this, RememberService.class).setAction("com.belradex.ieltsteam.services.REALIZED");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(rememberIntent);
                                } else {
                                    startService(rememberIntent);
                                }
                            }
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.save_remember_on), Toast.LENGTH_SHORT).show();
                        } else {
                            // Turning the switch off still starts the service, with the CANCEL
                            // action, so the service itself handles stopping.
                            Intent rememberIntent = new Intent(MainActivity.this, RememberService.class).setAction("com.belradex.ieltsteam.services.CANCEL");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(rememberIntent);
                            } else {
                                startService(rememberIntent);
                            }
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.save_remember_off), Toast.LENGTH_SHORT).show();
                        }
                        bottomSheetDialogRemember.dismiss();
                    });

                    btnCancelRemember.setOnClickListener(v -> bottomSheetDialogRemember.dismiss());
                    // With cancel disabled, back presses and outside taps do nothing; only Save or
                    // Cancel closes the sheet.
                    bottomSheetDialogRemember.setCancelable(false);
                    bottomSheetDialogRemember.show();
                    break;
                case (R.id.navDeveloper):
                    //developer
                    Uri uri = Uri.parse(getResources().getString(R.string.instagram_link_developer));
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    // setPackage limits the intent to the Instagram app; if it is not installed,
                    // ActivityNotFoundException leads to the same link being opened without a
                    // package, by any handler.
                    likeIng.setPackage("com.instagram.android");
                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.instagram_link_developer))));
                    }
                    break;
                case (R.id.navInstagram):
                    //Instagram
                    Uri uri2 = Uri.parse(getResources().getString(R.string.instagram_link));
                    Intent like = new Intent(Intent.ACTION_VIEW, uri2);
                    like.setPackage("com.instagram.android");
                    try {
                        startActivity(like);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.instagram_link))));
                    }
                    break;
                case R.id.navWebsite:
                    //Website
                    Uri uri3 = Uri.parse(getResources().getString(R.string.website_link));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri3));
                    break;
                case R.id.navMenuExit:
                    //Exit
                    finish();
                    break;
                default:
                    break;
            }
            // The drawer closes after every item, and returning false keeps the tapped item from
            // being shown as checked.
            drlMainActivity.closeDrawers();

            return false;
        });
        // Initial "Items" from NavigationView
        Menu m = navMainActivity.getMenu();
        // Submenu items and all top-level items get the IRANSansWeb font, except the developer
        // item, which gets the Lalezar font.
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
            if (item.getItemId() == R.id.navCurrentVersionName) {
                // The version item's title is the localized "version" label plus a hard-coded
                // version text, not a value read from the package.
                item.setTitle(getResources().getString(R.string.version) + " 9.5.3");
            }
            if (item.getItemId() == R.id.navDeveloper) {
                SpannableString s = new SpannableString(item.getTitle());
                s.setSpan(new CustomTypefaceSpan(this, "", MyApplication.getLalezar(this)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                item.setTitle(s);
            } else {
                applyFontToMenuItem(item);
            }
        }
        // -----NotificationService
        Log.d("MainActivity", "initJobScheduler: started with MainActivity");
        // JobScheduler exists from API 21; scheduling again with the same job id replaces the
        // earlier job, so each onCreate refreshes one periodic job instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            ComponentName serviceName = new ComponentName(this, NotificationService.class);
            // setPersisted(true) keeps the job across reboots, which the platform allows only when
            // the app holds the boot-completed permission.
            JobInfo.Builder builder = new JobInfo.Builder(NotificationBroadcastReceiver.JOB_KEY, serviceName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true);
            // The flex window overload exists only from API 24; older versions use the
            // single-period form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setPeriodic(NotificationService.PERIOD, NotificationService.FLEX_PERIOD);
            } else {
                builder.setPeriodic(NotificationService.PERIOD);
            }
            jobScheduler.schedule(builder.build());
        }
        // -----Initial Font TabLayout
        ViewGroup vg = (ViewGroup) talMain.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(MyApplication.getLalezar(this));
                }
            }
        }
        // Define colors for the Switch
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}, // checked
        };
        // Colors follow the order of states: index 0 for unchecked (the negated checked attribute)
        // and index 1 for checked; ColorStateList uses the first state set that matches.
        int[] thumbColors = new int[]{
                getResources().getColor(R.color.gray),
                getResources().getColor(R.color.colorAccent)
        };
        int[] trackColors = new int[]{
                getResources().getColor(R.color.grayTwo),
                getResources().getColor(R.color.colorAccentTwo)
        };



        // ---Initial BottomSheetDialog---

        bottomSheetDialog = new BottomSheetDialog(MainActivity.this);
        // The dialogs are built here, after the listeners that use them were registered; those
        // listeners run only on later user actions, by which time these fields are set.
        bottomSheetDialog.setContentView(R.layout.layout_bottom_sheet_dialog);
        txvTitleBottomSheetDialog = bottomSheetDialog.findViewById(R.id.txvTitleBottomSheetDialog);
        btnYesBottomSheet = bottomSheetDialog.findViewById(R.id.btnYesBottomSheet);
        btnNoBottomSheet = bottomSheetDialog.findViewById(R.id.btnNoBottomSheet);

        // ---Initial BottomSheetDialog Call Us---
        bottomSheetDialogCallus = new BottomSheetDialog(MainActivity.this);
        bottomSheetDialogCallus.setContentView(R.layout.layout_bottom_sheet_dialog_call_us);
        imgWhatsapp = bottomSheetDialogCallus.findViewById(R.id.imgWhatsapp);
        imgCall = bottomSheetDialogCallus.findViewById(R.id.imgCall);
        imgEmail = bottomSheetDialogCallus.findViewById(R.id.imgEmail);
        // ---Initial BottomSheetDialog Remember---
        bottomSheetDialogRemember = new BottomSheetDialog(MainActivity.this);
        bottomSheetDialogRemember.setContentView(R.layout.layout_bottom_sheet_dialog_remember);
        tipRemember = bottomSheetDialogRemember.findViewById(R.id.tipRemember);
        swtRemember = bottomSheetDialogRemember.findViewById(R.id.swtRemember);
        // The switch gets the same IRANSansWeb font as the drawer items.
        swtRemember.setTypeface(MyApplication.getIRANSansWeb(MainActivity.this));
        // Create a ColorStateList with the desired colors
        ColorStateList thumbColorStateList = new ColorStateList(states, thumbColors);
        ColorStateList trackColorStateList = new ColorStateList(states, trackColors);

        // Apply the colors to the thumb and track
        Drawable wrappedDrawableThumb = DrawableCompat.wrap(swtRemember.getThumbDrawable());
        DrawableCompat.setTintList(wrappedDrawableThumb, thumbColorStateList);
        Drawable wrappedDrawableTrack = DrawableCompat.wrap(swtRemember.getTrackDrawable());
        DrawableCompat.setTintList(wrappedDrawableTrack, trackColorStateList);

        // The label follows the switch, showing the on string when checked and the off string
        // otherwise.
        swtRemember.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                swtRemember.setText(getResources().getString(R.string.on_switch));
            } else {
                swtRemember.setText(getResources().getString(R.string.off_switch));
            }
        });
        btnSaveRemember = bottomSheetDialogRemember.findViewById(R.id.btnSaveRemember);
        btnCancelRemember = bottomSheetDialogRemember.findViewById(R.id.btnCancelRemember);
        // The picker uses 24-hour mode, so getHour returns 0 to 23, the same range as
        // Calendar.HOUR_OF_DAY used when presetting it.
        tipRemember.setIs24HourView(Boolean.TRUE);
        // ---Initial BottomSheetDialog Dictionary---
        bottomSheetDialogDictionary = new BottomSheetDialog(MainActivity.this);
        bottomSheetDialogDictionary.setContentView(R.layout.layout_bottom_sheet_dialog_dictionary);
        imgSearch = bottomSheetDialogDictionary.findViewById(R.id.imgSearch);
        txtSearchWord = bottomSheetDialogDictionary.findViewById(R.id.txtSearchWord);
        rcvDictionary = bottomSheetDialogDictionary.findViewById(R.id.rcvDictionary);


        // -----Check New Version Onece-----
        new UpdateVersionAppService(this).getUpdateVersionApp(new UpdateVersionAppService.OnUpdateVersionAppReceived() {
            @Override
            public void OnReceived(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("State");
                    if (state.contentEquals("New_Version")) {
                        bottomSheetDialog.setOnCancelListener(dialog -> {
                            bottomSheetDialog.dismiss();
                            finish();
                        });
                        txvTitleBottomSheetDialog.setText("نسخه جدید برنامه  آ آی التس تیم جهت بهره مندی کاربران در سایت قرار گرفته است .");
                        btnYesBottomSheet.setText("دانلود");
                        btnYesBottomSheet.setOnClickListener(v -> {
                            Uri uri = Uri.parse("https://appsite.example/app/");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            finish();
                        });
                        btnNoBottomSheet.setText("بعدا");
                        btnNoBottomSheet.setOnClickListener(v -> {
                            bottomSheetDialog.dismiss();
                            finish();
                        });

                        bottomSheetDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // ---Check Work Service Remember---
        if (userSharedPrefManager.getRememberActive()) {
            if (isNotRunningRememberService(MainActivity.this)) {
                Intent rememberIntent = new Intent(MainActivity.this, RememberService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(rememberIntent);
                } else {
                    startService(rememberIntent);
                }
            }
        }

    }

    /**
     * Replaces the title with a span covering the whole text in IRANSansWeb;
     * SPAN_EXCLUSIVE_INCLUSIVE lets text appended later take the same font.
     */
    public final void applyFontToMenuItem(MenuItem mi) {
        SpannableString spannableString = new SpannableString(mi.getTitle());
        spannableString.setSpan(new CustomTypefaceSpan(this, "", MyApplication.getIRANSansWeb(this)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mi.setTitle(spannableString);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drlMainActivity.isDrawerOpen(GravityCompat.START)) {
            drlMainActivity.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a one-item order array, [{"product_id": id, "quantity": 1}], and sends it with the
     * stored user id and the payment reference refid; being static, it reads the static talMain to
     * switch tabs when the order succeeds.
     */
    public static void CreateOrder(Context context, int id, String refid) {
        UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(context);
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", id);
            jsonObject.put("quantity", 1);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OrdersServices ordersServices = new OrdersServices(context, null);
        // createOrder answers with the new order's id, which is empty when none was made
        ordersServices.createOrder(refId -> {
            // An empty order id maps to "Error" and anything else to "Created"; on Error the
            // method calls itself with the same arguments and sends the same request again, once
            // for each empty answer.
            switch (refId.isEmpty() ? "Error" : "Created") {
                case "Created": {
                    // A created order moves the user to the profile tab and shows the bought
                    // message.
                    Objects.requireNonNull(talMain.getTabAt(0)).select();
                    Toast.makeText(context, context.getResources().getString(R.string.bought), Toast.LENGTH_LONG).show();

                }
                break;
                case "Error":
                default: {
                    CreateOrder(context, id, refid);
                }
                break;
            }
        }, userSharedPrefManager.getUserId(), jsonArray, refid);

    }

    /**
     * Returns false as soon as a running service's class name equals RememberService's, otherwise
     * true; from API 26 getRunningServices lists only the caller's own services, which is enough
     * here.
     */
    public static boolean isNotRunningRememberService(final Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RememberService.class.getName().equals(service.service.getClassName())) {
                return false;
            }
        }
        return true;
    }

     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
         // Inflate the menu; this adds items to the action bar if it is present.
         getMenuInflater().inflate(R.menu.menu_main_activity, menu);

         // The sign-out item is visible only when a user is logged in, meaning the stored id is
         // not "0".
         signOut = menu.findItem(R.id.menu_item_view_sign_out);
         signOut.setVisible(!userSharedPrefManager.getUserId().contentEquals("0"));
         return true;
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         // Handle action bar item clicks here.
         if (item.getItemId() == R.id.menu_item_view_sign_out) {
             //Sign out
             txvTitleBottomSheetDialog.setText("آیا میخواهید از حساب کاربری خود خارج شوید؟");
             // Confirming sign-out hides the item, clears the stored user and restarts this
             // activity with LOGOUT, so the new instance opens on the home tab with the logged-out
             // title.
             btnYesBottomSheet.setText("بله");
             btnYesBottomSheet.setOnClickListener(v -> {
                 signOut.setVisible(false);
                 userSharedPrefManager.saveUserForSignOut();
                 Intent intent = new Intent(MainActivity.this, MainActivity.class);
                 intent.putExtra("LoginState", MainActivity.LOGOUT);
                 finish();
                 startActivity(intent);
                 bottomSheetDialog.dismiss();
             });
             btnNoBottomSheet.setText("فعلا نه!");
             btnNoBottomSheet.setOnClickListener(v -> bottomSheetDialog.dismiss());

             bottomSheetDialog.show();
         } else {
             // Any action-bar item other than sign-out opens the dictionary; a missing file starts
             // a download and a file of the wrong length is deleted and downloaded again, so
             // search opens only on a complete file.
             if (!dictionaryFile.exists()) {
                 new DownloadDictionaryTask(MainActivity.this);
             } else if (dictionaryFile.length() != SIZE_OF_DICTIONARY_FILE) {
                 dictionaryFile.delete();
                 new DownloadDictionaryTask(MainActivity.this);
             } else {
                 imgSearch.setOnClickListener(v -> {
                     // A blank or whitespace-only query is ignored; otherwise each tap builds a
                     // fresh single-column adapter filled with the matches.
                     String searchWord = txtSearchWord.getText().toString().trim();
                     if (!searchWord.isEmpty()) {
                         DictionaryViewModel mDictionaryViewModel = ViewModelProviders.of(MainActivity.this).get(DictionaryViewModel.class);
                         GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 1);
                         rcvDictionary.setLayoutManager(gridLayoutManager);
                         final DictionaryAdapter dictionaryAdapter = new DictionaryAdapter(MainActivity.this);
                         List<Dictionary> mDictionaryList = mDictionaryViewModel.searchWord(searchWord);
                         dictionaryAdapter.setDictionaryList(mDictionaryList);
                         rcvDictionary.setAdapter(dictionaryAdapter);
                         if (mDictionaryList.size() > 0) {
                             InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                             // The keyboard is toggled only when there are results, which hides it
                             // if it is showing so the list can be seen.
                             inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                         }
                     }
                 });
                 bottomSheetDialogDictionary.show();
             }
         }
         return super.onOptionsItemSelected(item);
     }

    public ConnectivityListener connectivityListener;

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is registered on each start and removed in onStop, so the two calls stay
        // paired across stop and start.
        connectivityListener = new ConnectivityListener();
        registerReceiver(connectivityListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        unregisterReceiver(connectivityListener);
        super.onStop();
    }

    public Snackbar messageSnackBar;

    public class ConnectivityListener extends BroadcastReceiver {
        public final MainActivity activity = MainActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            final boolean isConnected;
            // API 23 and up count a network as connected if it reports a Wi-Fi, cellular, Ethernet
            // or Bluetooth transport; older versions use NetworkInfo.isConnected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                android.net.ConnectivityManager cm =
                        (android.net.ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                android.net.Network network = cm.getActiveNetwork();
                if (network == null) {
                    isConnected = false;
                } else {
                    android.net.NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    isConnected = capabilities != null && (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH));
                }
            } else {
                android.net.ConnectivityManager cm =
                        (android.net.ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                isConnected = activeNetwork != null && activeNetwork.isConnected();
            }
            // Hide the offline message when connected, otherwise show it
            if (isConnected) {
                // The null check covers a connect broadcast that arrives before any offline
                // snackbar has been made.
                if (messageSnackBar != null)
                    messageSnackBar.dismiss();
            } else {
                // Offline shows an indefinite right-to-left snackbar whose action closes every
                // activity in the task and then ends the process; each offline broadcast replaces
                // the stored reference with a new snackbar.
                messageSnackBar = Snackbar.make(frlMainActivity, "دسترسی به اینترنت ندارید، لطفا بررسی کنید.", Snackbar.LENGTH_INDEFINITE).setAction("باشه!", v -> {
                    finishAffinity();
                    System.exit(0);
                });
                ViewCompat.setLayoutDirection(messageSnackBar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
                messageSnackBar.show();
            }
        }
    }

    public enum FromCheckUpdate {
        ON_CREATE,
        NAVIGATION
    }

    /**
     * SRC_IN paints the icon's shape in the given color; API 29 and up take a
     * BlendModeColorFilter, older versions the PorterDuff overload. Throws if talMain is unset or
     * the tab or its icon is missing.
     */
    static public void setColorFilter(int iconNumber, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Objects.requireNonNull(Objects.requireNonNull(talMain.getTabAt(iconNumber)).getIcon()).setColorFilter(
                    new BlendModeColorFilter(color, BlendMode.SRC_IN)
            );
        } else {
            //noinspection deprecation
            Objects.requireNonNull(Objects.requireNonNull(talMain.getTabAt(iconNumber)).getIcon()).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

    }

}
