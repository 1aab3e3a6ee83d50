/*
 * Fills a home-screen list with one fixed header row followed by one row per product, and handles
 * what those rows do when tapped. The header row offers shortcuts to free-lesson categories, free
 * products and a dictionary search that first checks the local database file. Each product row
 * loads its image with Picasso, opens a course-details screen when the name is tapped, and opens a
 * buy sheet when the image is tapped. The buy sheet either sends the user to the first tab,
 * records a free order, or starts a ZarinPal payment through purches. Until setAllProducts is
 * called, only the header shows.
 */
package com.belradex.ieltsteam.dataAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.belradex.ieltsteam.DownloadDictionaryTask;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataModels.CourseDownload;
import com.belradex.ieltsteam.dataModels.Products;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;
import com.belradex.ieltsteam.view.activity.CourseDetailsActivity;
import com.belradex.ieltsteam.view.activity.DictionaryActivity;
import com.belradex.ieltsteam.view.activity.FreeLessonsActivity;
import com.belradex.ieltsteam.view.activity.FreeProductsActivity;
import com.belradex.ieltsteam.view.activity.MainActivity;
import com.squareup.picasso.Picasso;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Raw RecyclerView.Adapter, so holders are plain RecyclerView.ViewHolder and each callback has to
 * tell header rows from product rows itself.
 */
public class HomeAdapter extends RecyclerView.Adapter{
    public List<Products> products;
    public final Context context;
    /**
     * getDatabasePath only builds the path inside the app's databases directory, so the file may
     * not exist yet.
     */
    public File dictionaryFile;
    public static final String merchant_id = "YOUR_MERCHANT_ID";

    public HomeAdapter(Context context) {
        products = new ArrayList<>();
        this.context = context;
        dictionaryFile = context.getDatabasePath("entofa.db");
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header at position 0, so the count is never zero: with 3 products
        // the list has 4 rows.
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 is every product row; onCreateViewHolder switches on the
        // same values.
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding because their listeners are set in the constructor; product
        // rows shift by one past the header, so position 3 shows products.get(2).
        if (holder instanceof AllProductsViewHolder)
            ((AllProductsViewHolder) holder).bindAppFeature(products.get(position - 1));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_free_lessons, parent, false);
            // The header keeps the dictionary path it is created with, resolved from the start.
            return new ImageFreeLessonViewHolder(view, context, dictionaryFile);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_home, parent, false);
            return new AllProductsViewHolder(view);
        }
    }

    /**
     * Keeps the given list itself rather than a copy, and refreshes every row, header included.
     */
    public void setAllProducts(List<Products> listProducts){
        products = listProducts;
        dictionaryFile = context.getDatabasePath("entofa.db");
        notifyDataSetChanged();
    }

    public static class ImageFreeLessonViewHolder extends RecyclerView.ViewHolder {
        public ImageFreeLessonViewHolder(@NonNull View itemView, Context context, File file) {
            super(itemView);

            ImageView imgPodcast = itemView.findViewById(R.id.imgPodcast);
            ImageView imgRadio = itemView.findViewById(R.id.imgRadio);
            ImageView imgFreeProducts = itemView.findViewById(R.id.imgFreeProducts);

            ImageView imgSearchMain = itemView.findViewById(R.id.imgSearchMain);
            EditText txtSearchWordMain = itemView.findViewById(R.id.txtSearchWordMain);

            // Both category shortcuts open the same FreeLessonsActivity and differ only in the
            // display name and category id extras.
            imgPodcast.setOnClickListener(v -> {
                Intent intent = new Intent(context, FreeLessonsActivity.class);
                intent.putExtra("CategoriesName", context.getResources().getString(R.string.podcast));
                intent.putExtra("CategoriesId", "84");
                context.startActivity(intent);
            });

            imgRadio.setOnClickListener(v -> {
                Intent intent = new Intent(context, FreeLessonsActivity.class);
                intent.putExtra("CategoriesName", context.getResources().getString(R.string.radio));
                intent.putExtra("CategoriesId", "83");
                context.startActivity(intent);
            });

            imgFreeProducts.setOnClickListener(v -> context.startActivity(new Intent(context, FreeProductsActivity.class)));

            // Download the dictionary if missing or incomplete, otherwise open it with the typed word
            imgSearchMain.setOnClickListener(v -> {
                if (!file.exists()){
                    new DownloadDictionaryTask(context);
                } else if (file.length() != MainActivity.SIZE_OF_DICTIONARY_FILE) {
                    file.delete();
                    new DownloadDictionaryTask(context);
                } else {
                    Intent intent = new Intent(context, DictionaryActivity.class);
                    intent.putExtra("search_word", txtSearchWordMain.getText().toString());
                    context.startActivity(intent);
                }
            });
        }
    }

    public class AllProductsViewHolder extends RecyclerView.ViewHolder{
        public final ImageView imgProduct;
        public final TextView txvProductName;
        public final BottomSheetDialog bottomSheetDialog;
        public final TextView txvTitleBottomSheetDialog;
        public final Button btnYesBottomSheet;
        public final Button btnNoBottomSheet;

        public AllProductsViewHolder(View view) {
            super(view);

            imgProduct = view.findViewById(R.id.imgProduct);
            txvProductName = view.findViewById(R.id.txvProductName);

            // Each product holder owns one dialog, reused by every buyCourse call on that holder,
            // even after the holder is recycled for another product.
            bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.setContentView(R.layout.layout_bottom_sheet_dialog);

            txvTitleBottomSheetDialog = bottomSheetDialog.findViewById(R.id.txvTitleBottomSheetDialog);
            btnYesBottomSheet = bottomSheetDialog.findViewById(R.id.btnYesBottomSheet);
            btnNoBottomSheet = bottomSheetDialog.findViewById(R.id.btnNoBottomSheet);
        }

        /**
         * Runs on every bind, so both listeners are replaced each time and act on the product
         * currently shown.
         */
        @SuppressLint("SetTextI18n")
        public void bindAppFeature(Products products) {

            // Products without an image source show the bundled no_image drawable instead.
            if (products.getSrcImage() != null)
                Picasso.get().load(products.getSrcImage()).into(imgProduct);
            else
                Picasso.get().load(R.drawable.no_image).into(imgProduct);

            txvProductName.setText(products.getName());
            txvProductName.setOnClickListener(v -> {
                Map<String, String> map = new HashMap<>();
                Map<String, String> map1 = new HashMap<>();

                List<CourseDownload> downloadNameAndFile = products.getDownloadNameAndFile();
                // Keys are numbered from 1 and both maps share the index, so two downloads land
                // under DownloadFile_1/DownloadName_1 and DownloadFile_2/DownloadName_2; HashMap
                // keeps no order, so the receiver must look entries up by key.
                int i = 1;
                for (int j = 0; j < downloadNameAndFile.size(); j++){
                    CourseDownload courseDownload = downloadNameAndFile.get(j);
                    map.put("DownloadFile_" + i, courseDownload.getDownloadFile());
                    map1.put("DownloadName_" + i, courseDownload.getDownloadName());
                    i += 1;
                }

                final Intent intent = new Intent(itemView.getContext(), CourseDetailsActivity.class);
                intent.putExtra("ProductName", products.getName());
                intent.putExtra("ProductId", products.getProductId());
                intent.putExtra("DownloadFile", (Serializable) map);
                intent.putExtra("DownloadName", (Serializable) map1);
                intent.putExtra("ShortDescription", products.getShortDescription());
                intent.putExtra("Price", products.getPrice());
                itemView.getContext().startActivity(intent);
            });


            imgProduct.setOnClickListener(v -> buyCourse(products));
        }

        /**
         * Rewrites the reused dialog's title, buttons and listeners for the current login state on
         * each tap, then shows it.
         */
        @SuppressLint("SetTextI18n")
        private void buyCourse(Products products) {
            UserSharedPrefManager pref = new UserSharedPrefManager(itemView.getContext());
            // A stored user id of "0" is treated as logged out.
            boolean isLogin = !pref.getUserId().contentEquals("0");

            if (!isLogin){
                txvTitleBottomSheetDialog.setText(itemView.getResources().getString(R.string.should_login));

                btnYesBottomSheet.setText("باشه!");
                btnYesBottomSheet.setOnClickListener(v1 -> {
                    // requireNonNull throws a NullPointerException if the tab layout has no first
                    // tab.
                    TabLayout.Tab tabAt = Objects.requireNonNull(MainActivity.talMain.getTabAt(0));
                    tabAt.select();
                    bottomSheetDialog.dismiss();
                });
                // The dialog keeps its state between calls, so this button is hidden here and made
                // visible again in the other branch.
                btnNoBottomSheet.setVisibility(View.GONE);
            } else {
                txvTitleBottomSheetDialog.setText(itemView.getResources().getString(R.string.sure_buy));

                btnYesBottomSheet.setText("بله هستم");
                btnYesBottomSheet.setOnClickListener(v1 -> {
                    // A price of exactly "0" records the order directly without payment; in that
                    // case the product id must parse as an int. Any other price must parse as a
                    // whole number, or parseLong throws inside the listener.
                    if (products.getPrice().equals("0"))
                        MainActivity.CreateOrder(context, Integer.parseInt(products.getProductId()), "0");
                    else{
                        purches(Long.parseLong(products.getPrice()), products.getName(), products.getProductId());
                    }
                    bottomSheetDialog.dismiss();
                } );

                btnNoBottomSheet.setVisibility(View.VISIBLE);
                btnNoBottomSheet.setText("فعلا نه!");
                btnNoBottomSheet.setOnClickListener(v1 -> bottomSheetDialog.dismiss());
            }

            bottomSheetDialog.show();
        }
    }

    /**
     * Builds one ZarinPal payment request from the adapter's context and the given amount,
     * description and number, then starts it with a callback.
     */
    public void purches(long amount, String desc, String number) {
        ZarinPal purchase = ZarinPal.getPurchase(context);

        final PaymentRequest paymentRequest = ZarinPal.getPaymentRequest();

        paymentRequest.setMerchantID(merchant_id);

        paymentRequest.setAmount(amount);

        paymentRequest.setDescription(desc);

        paymentRequest.setCallbackURL("ielts://zarinpalpayment");

        paymentRequest.setMobile(number);

        purchase.startPayment(paymentRequest, (statusCode, authority, paymentGatewayUri, intent) -> {

            // Only status 100 opens the returned gateway intent; any other status is dropped
            // without feedback.
            if (statusCode == 100) {
                context.startActivity(intent);
            }
        });
    }
}
