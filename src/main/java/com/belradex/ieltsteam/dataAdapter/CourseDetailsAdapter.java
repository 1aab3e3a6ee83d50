/*
 * Shows a course's downloadable files in a RecyclerView and decides for each row whether it can be
 * downloaded or must be bought. setCourseDownload supplies the file list plus the product price,
 * name and id, which every row shares. onBindViewHolder passes them to bindCourseDownload. There
 * the file extension picks the icon and type, and the file id and product name decide whether the
 * row offers a download or a purchase. The button label then steers its click: a download through
 * DownloadTask, a login prompt, or a purchase confirmation in the row's bottom sheet. purches
 * sends a payment request to ZarinPal.
 */
package com.belradex.ieltsteam.dataAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belradex.ieltsteam.DownloadTask;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataModels.CourseDownload;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;
import com.belradex.ieltsteam.view.activity.MainActivity;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CourseDetailsAdapter extends RecyclerView.Adapter {

    // context
    public final Context context;

    /**
     * Replaced wholesale by setCourseDownload; getItemCount reads its size.
     */
    public List<CourseDownload> courseDownload = new ArrayList<>();

    /**
     * Product-level values shared by all rows, set together in setCourseDownload.
     */
    public String productPrice, productName, productId;

    public CourseDetailsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return courseDownload.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CourseDownloadViewHolder) {
            CourseDownloadViewHolder viewHolder = (CourseDownloadViewHolder) holder;
            viewHolder.bindCourseDownload(
                    courseDownload.get(position),
                    productPrice,
                    productName,
                    productId);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CourseDownloadViewHolder(LayoutInflater.from(context).inflate(
                R.layout.layout_course_download,
                parent,
                false));

    }

    // download view holder
    public class CourseDownloadViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reference to the enclosing adapter, passed on to the purchase listener through this
         * holder.
         */
        public final CourseDetailsAdapter adapter = CourseDetailsAdapter.this;

        public final TextView txvDownloadName;
        public final ImageView imgDownload;
        public final Button btnDownload;
        public final String download_file, downloaded_file, want_product, should_login, sure_buy;
        public final int white, black;
        public final Drawable ic_voice, ic_video, ic_pdf, selector_accent_button,
                selector_primary_button, ic_download;
        // define bottom sheet dialog
        public final BottomSheetDialog bottomSheetDialog;
        // bottom sheet dialog view
        public final TextView txvTitleBottomSheetDialog;
        public final Button btnYesBottomSheet;
        public final Button btnNoBottomSheet;

        /**
         * Each holder builds its own bottom sheet and caches its strings, colors and drawables
         * once, so binding only swaps them in.
         */
        public CourseDownloadViewHolder(View itemView) {
            super(itemView);

            txvDownloadName = itemView.findViewById(R.id.txvDownloadName);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            btnDownload = itemView.findViewById(R.id.btnDownload);

            //bottom sheet dialog
            bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.setContentView(R.layout.layout_bottom_sheet_dialog);

            //bottom sheet dialog components
            txvTitleBottomSheetDialog = bottomSheetDialog.findViewById(R.id.txvTitleBottomSheetDialog);
            btnYesBottomSheet = bottomSheetDialog.findViewById(R.id.btnYesBottomSheet);
            btnNoBottomSheet = bottomSheetDialog.findViewById(R.id.btnNoBottomSheet);

            ic_voice = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_voice, null);
            ic_video = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_video, null);
            ic_pdf = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_pdf, null);
            ic_download = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_down, null);

            download_file = itemView.getContext().getResources().getString(R.string.download_file);
            downloaded_file = itemView.getContext().getResources().getString(R.string.downloaded_file);
            want_product = itemView.getContext().getResources().getString(R.string.want_product);
            should_login = itemView.getResources().getString(R.string.should_login);
            sure_buy = itemView.getResources().getString(R.string.sure_buy);

            white = itemView.getContext().getResources().getColor(R.color.white);
            black = itemView.getContext().getResources().getColor(R.color.black);

            selector_primary_button = ResourcesCompat.getDrawable(itemView.getResources(),
                    R.drawable.selector_primary_button, null);
            selector_accent_button = ResourcesCompat.getDrawable(itemView.getResources(),
                    R.drawable.selector_accent_button, null);

        }

        @SuppressLint("SetTextI18n")
        public void bindCourseDownload(final CourseDownload download,
                                       final String price,
                                       final String productName,
                                       final String productId) {

            final String type;
            // get file extension
            String extension = download
                    .getDownloadFile()
                    .substring(download.getDownloadFile().lastIndexOf("."));
            switch (extension) {
                case ".mp3":
                    imgDownload.setImageDrawable(ic_voice);
                    type = "Voice";
                    break;
                case ".mkv":
                case ".mp4":
                    imgDownload.setImageDrawable(ic_video);
                    type = "Video";
                    break;
                case ".pdf":
                    imgDownload.setImageDrawable(ic_pdf);
                    // PDFs get their own icon but share type "Others" with unknown extensions,
                    // which matters for the access check below.
                    type = "Others";
                    break;
                default:
                    imgDownload.setImageDrawable(ic_download);
                    type = "Others";
                    break;
            }

            txvDownloadName.setText(download.getDownloadName());

            // Downloadable rows are: file id 2 of a product whose name contains the marker word
            // when the file is not "Others", file id 1 of such a product when it is "Others", and
            // file id 1 of any other product. Every other row shows the buy label.
            if ((download.getDownloadFileId() == 2 && productName.contains("داستانک") && !type.contains("Others"))
                    || (download.getDownloadFileId() == 1 && productName.contains("داستانک") && type.contains("Others"))
                    || (download.getDownloadFileId() == 1 && !productName.contains("داستانک"))) {

                //get download path
                File downloadsDirectory;

                String[] pathNameSplit = download.getDownloadFile().split("/");
                // The local name is the last URL segment with "%20" turned into spaces, so
                // ".../my%20file.pdf" becomes "my file.pdf".
                String downloadFileName = pathNameSplit[pathNameSplit.length - 1].replace("%20", " ");

                // check if exist file
                downloadsDirectory = new File(itemView.getContext().getFilesDir() + "/" + productId);
                File file = new File(downloadsDirectory, downloadFileName);

                if (!file.exists()) {
                    //not download yet
                    btnDownload.setText(download_file);
                    btnDownload.setBackground(selector_primary_button);
                    btnDownload.setTextColor(white);
                } else {
                    //downloaded
                    btnDownload.setText(downloaded_file);
                    btnDownload.setBackground(selector_accent_button);
                    btnDownload.setTextColor(black);
                }

            } else {
                //want_buy
                btnDownload.setText(" " + want_product + " ");
                btnDownload.setBackground(selector_primary_button);
                btnDownload.setTextColor(white);

            }

            btnDownload.setOnClickListener(v -> {

                // The click action follows the label set during binding: any label not containing
                // want_product starts a download.
                if (!btnDownload.getText().toString().contains(want_product)) {
                    new DownloadTask(itemView.getContext(),
                            download.getDownloadFile(),
                            productId,
                            download.getDownloadName(),
                            type,
                            btnDownload);
                } else {

                    UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(itemView.getContext());

                    // A stored user id of "0" gets the login prompt instead of the purchase
                    // confirmation.
                    if (userSharedPrefManager.getUserId().contentEquals("0")) {

                        txvTitleBottomSheetDialog.setText(should_login);
                        btnYesBottomSheet.setText("باشه!");
                        btnYesBottomSheet.setOnClickListener(v1 -> bottomSheetDialog.dismiss());
                        btnNoBottomSheet.setText(" ورود به حساب کاربری ");
                        // This button opens MainActivity with the LOGIN state so the user can sign
                        // in.
                        btnNoBottomSheet.setOnClickListener(v12 -> {
                            Intent intent = new Intent(itemView.getContext(), MainActivity.class);
                            intent.putExtra("LoginState", MainActivity.LOGIN);
                            itemView.getContext().startActivity(intent);
                        });

                    } else {

                        txvTitleBottomSheetDialog.setText(sure_buy);
                        btnYesBottomSheet.setText("بله هستم");
                        // A price of "0" orders directly, any other goes to the gateway with
                        // the product id as the payment's mobile.
                        btnYesBottomSheet.setOnClickListener(new PurchaseClickListener(this, price, productId,
                                productId + " بابت پرداخت هزینه ی محصول : " + productName));
                        btnNoBottomSheet.setVisibility(View.VISIBLE);
                        btnNoBottomSheet.setText("فعلا نه!");
                        btnNoBottomSheet.setOnClickListener(v14 -> bottomSheetDialog.dismiss());

                    }

                    // The same dialog shows either the login prompt or the purchase confirmation,
                    // depending on which branch filled it.
                    bottomSheetDialog.show();
                }
            });

        }

    }

    /**
     * Builds a ZarinPal payment for the given amount, description and mobile, with a callback URL
     * in the app's own scheme. It opens the gateway intent only when the request returns status
     * 100; any other status does nothing.
     */
    public void purches(long price, String description, String mobile) {

        ZarinPal purchase = ZarinPal.getPurchase(context);
        PaymentRequest payment = ZarinPal.getPaymentRequest();

        payment.setMerchantID("YOUR_MERCHANT_ID");
        payment.setAmount(price);
        payment.setDescription(description);
        payment.setCallbackURL("ielts://zarinpalpayment");
        payment.setMobile(mobile);

        purchase.startPayment(payment, (statusCode, authority, paymentGatewayUri, intent) -> {

            if (statusCode == 100) {
                context.startActivity(intent);
            }

        });

    }

    /**
     * Swaps in a new list and product values, then rebinds every row, since each row depends on
     * the shared product fields.
     */
    public void setCourseDownload(
            List<CourseDownload> courseDownload,
            String productPrice,
            String productName,
            String productId) {
        this.courseDownload = courseDownload;
        this.productPrice = productPrice;
        this.productName = productName;
        this.productId = productId;
        notifyDataSetChanged();
    }
}
