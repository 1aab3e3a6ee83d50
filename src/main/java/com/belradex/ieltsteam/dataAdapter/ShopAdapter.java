/*
 * Shows a list of Products rows, each with an image, a name and a purchase button, and opens
 * CourseDetailsActivity for the tapped row. The adapter holds one product list. setAllProducts
 * swaps that list in and asks for a full redraw, while getItemCount and onBindViewHolder read from
 * it by position. onCreateViewHolder inflates layout_shop for each row holder. The holder's
 * bindProducts loads the image with Picasso and attaches two click listeners, and both build the
 * same intent from the product's fields and its download list.
 */
package com.belradex.ieltsteam.dataAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataModels.CourseDownload;
import com.belradex.ieltsteam.dataModels.Products;
import com.belradex.ieltsteam.view.activity.CourseDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the shop list.
 */
@SuppressWarnings("All")
public class ShopAdapter extends RecyclerView.Adapter {
    /**
     * This list is replaced wholesale by setAllProducts.
     */
    public List<Products> products;
    /**
     * Used only to get a LayoutInflater when rows are created; the click intents use the row
     * view's own context instead.
     */
    public final Context context;

    /**
     * Starts with an empty list, so getItemCount returns 0 until setAllProducts is called.
     */
    public ShopAdapter(Context context) {
        products = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AllProductsViewHolder) holder).bindProducts(products.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving attachment to the RecyclerView.
        return new AllProductsViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_shop, parent, false));
    }

    /**
     * Keeps the caller's list itself, so the argument must not be null, since getItemCount calls
     * size on it.
     */
    public void setAllProducts(List<Products> products) {
        this.products = products;
        // Redraws every row, because no per-item change set is worked out.
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the three row views once in the constructor, so rebinding a recycled row skips the
     * findViewById calls.
     */
    public class AllProductsViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imgProduct;
        public final TextView txvProductName;
        public final Button btnPurchase;

        public AllProductsViewHolder(View itemView) {
            super(itemView);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txvProductName = itemView.findViewById(R.id.txvProductName);
            btnPurchase = itemView.findViewById(R.id.btnPurchase);
        }

        @SuppressLint("SetTextI18n")
        public void bindProducts(Products products) {
            // A null image URL falls back to the bundled no_image drawable, so the row shows a
            // placeholder instead.
            if (products.getSrcImage() != null) {
                Picasso.get().load(products.getSrcImage()).into(imgProduct);
            } else {
                Picasso.get().load(R.drawable.no_image).into(imgProduct);
            }

            txvProductName.setText(products.getName());

            // Listeners are set again on every bind and replace the earlier ones, so a recycled
            // row opens the product it now shows.
            imgProduct.setOnClickListener(v -> {
                HashMap<String, String> downloadFile;
                HashMap<String, String> downloadName;
                downloadFile = new HashMap<>();
                downloadName = new HashMap<>();

                List<CourseDownload> downloadNameAndFile1 = products.getDownloadNameAndFile();

                int i = 1;

                // Numbers entries from 1, so the first download is stored as DownloadFile_1 and
                // DownloadName_1, the second as DownloadFile_2 and DownloadName_2. Both maps share
                // the number, so the file and name of one item pair up by index. The download list
                // must not be null here.
                for (int j = 0; j < downloadNameAndFile1.size(); j++) {
                    CourseDownload courseDownload = downloadNameAndFile1.get(j);

                    downloadFile.put("DownloadFile_" + i, courseDownload.getDownloadFile());
                    downloadName.put("DownloadName_" + i, courseDownload.getDownloadName());
                    i++;
                }

                // Both HashMaps are Serializable, so they go into the intent as serializable
                // extras next to the plain string extras.
                Intent intent = new Intent(itemView.getContext(), CourseDetailsActivity.class);
                intent.putExtra("ProductName", products.getName());
                intent.putExtra("ProductId", products.getProductId());
                intent.putExtra("DownloadFile", downloadFile);
                intent.putExtra("DownloadName", downloadName);
                intent.putExtra("ShortDescription", products.getShortDescription());
                intent.putExtra("Price", products.getPrice());
                itemView.getContext().startActivity(intent);
            });

            // Does the same as tapping the image: it builds the same extras and opens the details
            // screen rather than starting a purchase itself.
            btnPurchase.setOnClickListener(v -> {
                HashMap<String, String> downloadFile;
                HashMap<String, String> downloadName;
                downloadFile = new HashMap<>();
                downloadName = new HashMap<>();

                List<CourseDownload> downloadNameAndFile1 = products.getDownloadNameAndFile();

                int i = 1;

                for (int j = 0; j < downloadNameAndFile1.size(); j++) {
                    CourseDownload courseDownload = downloadNameAndFile1.get(j);

                    downloadFile.put("DownloadFile_" + i, courseDownload.getDownloadFile());
                    downloadName.put("DownloadName_" + i, courseDownload.getDownloadName());
                    i++;
                }

                Intent intent = new Intent(itemView.getContext(), CourseDetailsActivity.class);
                intent.putExtra("ProductName", products.getName());
                intent.putExtra("ProductId", products.getProductId());
                intent.putExtra("DownloadFile", downloadFile);
                intent.putExtra("DownloadName", downloadName);
                intent.putExtra("ShortDescription", products.getShortDescription());
                intent.putExtra("Price", products.getPrice());
                itemView.getContext().startActivity(intent);
            });
        }
    }
}
