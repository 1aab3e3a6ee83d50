/*
 * Shows one course from the launching intent: its HTML short description, a list of downloadable
 * files filtered by type, and a buy button. Three filter buttons each recolor themselves and
 * rebuild the list through setupRecyclerView, which walks the numbered file and name maps passed
 * as serializable extras. Buying reuses a single bottom-sheet dialog, and each buy tap rewrites
 * its text and button listeners. A stored user id of "0" leads to a login prompt, a price of "0"
 * creates the order directly through MainActivity, and any other price starts a ZarinPal payment.
 * The product id, name and price strings read in onCreate are shared by the dialog, the payment
 * request and the list adapter.
 */
package com.belradex.ieltsteam.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.WrapContentLinearLayoutManager;
import com.belradex.ieltsteam.dataAdapter.CourseDetailsAdapter;
import com.belradex.ieltsteam.dataModels.CourseDownload;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseDetailsActivity extends AppCompatActivity {

    public String productId;
    public String productName;
    public String productPrice;
    public RecyclerView rcvCourseDetails;
    public BottomSheetDialog bottomSheetDialog;
    public TextView txvTitleBottomSheetDialog;
    public Button btnYesBottomSheet;
    public Button btnNoBottomSheet;
    public Button btnFilterVideoCourseDetails;
    public Button btnFilterVoiceCourseDetails;
    public Button btnFilterPdfCourseDetails;
    /**
     * Raw maps from the intent, keyed "DownloadFile_1", "DownloadFile_2", ... and
     * "DownloadName_1", ... so that a file and its display name share the same number suffix.
     */
    public HashMap hashMapCourseDownloadFile;
    public HashMap hashMapCourseDownloadName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        Intent intent = getIntent();
        productId = intent.getStringExtra("ProductId");
        productName = intent.getStringExtra("ProductName");
        productPrice = intent.getStringExtra("Price");

        TextView txvCourseDetails = findViewById(R.id.txvCourseDetails);
        String shortDescription = intent.getStringExtra("ShortDescription");
        // The description arrives as HTML and is rendered as styled text rather than shown with
        // its tags.
        txvCourseDetails.setText(HtmlCompat.fromHtml(shortDescription, HtmlCompat.FROM_HTML_MODE_LEGACY));

        hashMapCourseDownloadFile = (HashMap) intent.getSerializableExtra("DownloadFile");
        hashMapCourseDownloadName = (HashMap) intent.getSerializableExtra("DownloadName");

        rcvCourseDetails = findViewById(R.id.rcvCourseDetails);
        // Making the list unfocusable and requesting focus on the outer layout keeps the initial
        // focus off the RecyclerView.
        rcvCourseDetails.setFocusable(false);
        View layoutCourseDetail = findViewById(R.id.lnlCourseDetails);
        layoutCourseDetail.requestFocus();

        btnFilterVideoCourseDetails = findViewById(R.id.btnFilterVideoCourseDetails);
        btnFilterVoiceCourseDetails = findViewById(R.id.btnFilterVoiceCourseDetails);
        btnFilterPdfCourseDetails = findViewById(R.id.btnFilterPdfCourseDetails);

        // Each filter button paints itself with the pink selector and the other two gray, then
        // rebuilds the list for its type; the three listeners differ only in which button turns
        // pink and which type string is passed.
        btnFilterVideoCourseDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFilterVideoCourseDetails.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_pink, null));
                btnFilterVoiceCourseDetails.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));
                btnFilterPdfCourseDetails.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));
                setupRecyclerView("Video");
            }
        });
        btnFilterVoiceCourseDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFilterVideoCourseDetails.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));
                btnFilterVoiceCourseDetails.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_pink, null));
                btnFilterPdfCourseDetails.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));
                setupRecyclerView("Voice");
            }
        });
        btnFilterPdfCourseDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFilterVideoCourseDetails.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));
                btnFilterVoiceCourseDetails.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));
                btnFilterPdfCourseDetails.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_pink, null));
                setupRecyclerView("Pdf");
            }
        });

        Toolbar toolbar = findViewById(R.id.tlbCourseDetails);
        TextView txvCourseTitle = findViewById(R.id.txvToolbarTitleCourseDetails);
        txvCourseTitle.setText(productName);
        Util.setTypefaceToolbar(this, toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list opens on the video filter.
        setupRecyclerView("Video");

        //BottomSheetDialog
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.layout_bottom_sheet_dialog);
        txvTitleBottomSheetDialog = bottomSheetDialog.findViewById(R.id.txvTitleBottomSheetDialog);
        btnYesBottomSheet = bottomSheetDialog.findViewById(R.id.btnYesBottomSheet);
        btnNoBottomSheet = bottomSheetDialog.findViewById(R.id.btnNoBottomSheet);

        Button btnBuy = findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(CourseDetailsActivity.this);
                // An id of "0" covers both the signed-out and the never-signed-in user, because
                // saveUserForSignOut writes "0" and getUserId defaults to it.
                if (userSharedPrefManager.getUserId().contentEquals("0")) {
                    txvTitleBottomSheetDialog.setText(getResources().getString(R.string.should_login));
                    btnYesBottomSheet.setText("باشه!");
                    btnYesBottomSheet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reaches the tab layout through MainActivity's static field and
                            // selects its first tab, then closes the dialog.
                            TabLayout.Tab tab = MainActivity.talMain.getTabAt(0);
                            tab.select();
                            bottomSheetDialog.dismiss();
                        }
                    });
                    btnNoBottomSheet.setText(" ورود به حساب کاربری ");
                    btnNoBottomSheet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens MainActivity with the LOGIN state extra; this path leaves the
                            // dialog open.
                            Intent intent = new Intent(CourseDetailsActivity.this, MainActivity.class);
                            intent.putExtra("LoginState", MainActivity.LOGIN);
                            startActivity(intent);
                        }
                    });
                } else {
                    txvTitleBottomSheetDialog.setText(getResources().getString(R.string.sure_buy));
                    btnYesBottomSheet.setText("بله هستم");
                    btnYesBottomSheet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A price string of exactly "0" skips payment and places the order at
                            // once, and then productId must parse as an int. Any other price must
                            // parse as a long to become the payment amount; otherwise the tap
                            // throws NumberFormatException.
                            if (productPrice.equals("0")) {
                                MainActivity.CreateOrder(CourseDetailsActivity.this, Integer.parseInt(productId), "0");
                            } else {
                                purches(Long.parseLong(productPrice), productName, productId);
                            }
                            bottomSheetDialog.dismiss();
                        }
                    });
                    // The no button is set visible explicitly, because the dialog's views keep
                    // whatever state earlier taps left on them.
                    btnNoBottomSheet.setVisibility(View.VISIBLE);
                    btnNoBottomSheet.setText("فعلا نه!");
                    btnNoBottomSheet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialog.dismiss();
                        }
                    });
                }
                bottomSheetDialog.show();
            }
        });
    }

    /**
     * Builds a payment request with the given amount, the product name as its description and the
     * product id in the request's mobile field, then asks the ZarinPal library to start it. The
     * callback URL uses the custom "ielts" scheme as the address the gateway returns to.
     */
    public void purches(long amount, String productName, String productId) {
        ZarinPal purchase = ZarinPal.getPurchase(CourseDetailsActivity.this);
        PaymentRequest payment = ZarinPal.getPaymentRequest();
        payment.setMerchantID("YOUR_MERCHANT_ID");
        payment.setAmount(amount);
        payment.setDescription(productName);
        payment.setCallbackURL("ielts://zarinpalpayment");
        payment.setMobile(productId);

        purchase.startPayment(payment, (status, authority, paymentGatewayUri, intent) -> {
            // Only status 100 opens the returned gateway URI with ACTION_VIEW; for any other
            // status nothing happens and the user gets no message.
            if (status == 100) {
                startActivity(new Intent(Intent.ACTION_VIEW, paymentGatewayUri));
            }
        });
    }

    /**
     * Rebuilds the list from scratch for one file type, "Video", "Voice" or "Pdf", installing a
     * fresh layout manager and adapter on each call.
     */
    public void setupRecyclerView(String downloadFileType) {
        List<CourseDownload> listCourseDownload = new ArrayList<>();
        int id = 0;
        // key runs from 1 to the map size, so the maps must hold consecutive suffixes starting at
        // 1 with no gaps; counter only bounds the loop.
        for (int counter = 0, key = 0; counter < hashMapCourseDownloadFile.size(); counter++) {
            key = key + 1;
            String downloadUrl = (String) hashMapCourseDownloadFile.get("DownloadFile_" + key);
            CourseDownload courseDownload = new CourseDownload();
            // The extension is everything from the last dot, for example ".mp4" for
            // ".../lesson1.mp4". Each URL therefore needs a dot, and matching is case-sensitive,
            // so ".MP4" fits no filter.
            String extension = downloadUrl.substring(downloadUrl.lastIndexOf("."));
            if (downloadFileType.equals("Video") && (extension.equals(".mp4") || extension.equals(".mkv"))
                    || downloadFileType.equals("Voice") && extension.equals(".mp3")
                    || downloadFileType.equals("Pdf") && extension.equals(".pdf")) {
                courseDownload.setDownloadFile(downloadUrl);
                courseDownload.setDownloadName((String) hashMapCourseDownloadName.get("DownloadName_" + key));
                // Ids are renumbered within the filtered list. With 1 = a.mp4, 2 = b.pdf, 3 =
                // c.mkv and the "Video" filter, keys 1 and 3 are kept and get ids 1 and 2, each
                // paired with the name stored under its own key.
                id = id + 1;
                courseDownload.setDownloadFileId(id);
                listCourseDownload.add(courseDownload);
            }
        }

        rcvCourseDetails.setLayoutManager(new WrapContentLinearLayoutManager(CourseDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        CourseDetailsAdapter courseDownloadAdapter = new CourseDetailsAdapter(CourseDetailsActivity.this);
        // The adapter receives the product price, name and id together with the filtered list.
        courseDownloadAdapter.setCourseDownload(listCourseDownload, productPrice, productName, productId);
        rcvCourseDetails.setAdapter(courseDownloadAdapter);
    }
}
