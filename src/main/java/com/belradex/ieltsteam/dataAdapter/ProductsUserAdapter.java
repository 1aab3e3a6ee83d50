/*
 * Lists purchased products, one row per product, each showing the product's image and name.
 * Tapping the image, the name or the download icon all lead to the same place:
 * ShowCourseDownloadActivity, given the product name, id and two maps of download files and names
 * numbered from 1. The list starts empty and is filled by setProductsUser.
 */
package com.belradex.ieltsteam.dataAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataModels.CourseDownload;
import com.belradex.ieltsteam.dataModels.Products;
import com.belradex.ieltsteam.view.activity.ShowCourseDownloadActivity;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsUserAdapter extends RecyclerView.Adapter {
    public List<Products> products;
    public final Context context;

    public ProductsUserAdapter(Context context) {
        products = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // There is no header row here, so adapter positions map straight onto products.
        return products.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ProductUserViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ProductUserViewHolder) holder).bindProductsUser(products.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_purchased_course, parent, false);
        return new ProductUserViewHolder(view);
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    public void setProductsUser(List<Products> listProducts){
        products = listProducts;
        notifyDataSetChanged();
    }

    /**
     * An inner class, though it takes its context from itemView rather than the adapter's field.
     */
    public class ProductUserViewHolder extends RecyclerView.ViewHolder{
        public final ImageView imgCourseDownload;
        public final ImageView imgCourse;
        public final TextView txvCourseName;

        public ProductUserViewHolder(View view) {
            super(view);

            imgCourseDownload = view.findViewById(R.id.imgCourseDownload);
            imgCourse = view.findViewById(R.id.imgCourse);
            txvCourseName = view.findViewById(R.id.txvCourseName);
        }

        /**
         * Called on every bind, so all three listeners are replaced and act on the product
         * currently shown. Each listener rebuilds its maps at tap time, so it reads the product's
         * download list as it is then.
         */
        public void bindProductsUser(Products products) {
            // Products without an image source show the bundled no_image drawable instead.
            if (products.getSrcImage() != null)
                Picasso.get().load(products.getSrcImage()).into(imgCourse);
            else
                Picasso.get().load(R.drawable.no_image).into(imgCourse);

            imgCourse.setOnClickListener(v -> {
                Map<String, String> map = new HashMap<>();
                Map<String, String> map1 = new HashMap<>();

                List<CourseDownload> downloadNameAndFile = products.getDownloadNameAndFile();
                // Numbering starts at 1 and both maps use the same index: three downloads give
                // DownloadFile_1 to DownloadFile_3 with matching DownloadName_1 to DownloadName_3,
                // and an empty list sends two empty maps.
                int i = 1;
                for (int j = 0; j < downloadNameAndFile.size(); j++){
                    CourseDownload courseDownload = downloadNameAndFile.get(j);
                    map.put("DownloadFile_" + i, courseDownload.getDownloadFile());
                    map1.put("DownloadName_" + i, courseDownload.getDownloadName());
                    i += 1;
                }

                final Intent intent = new Intent(itemView.getContext(), ShowCourseDownloadActivity.class);
                intent.putExtra("ProductName", products.getName());
                intent.putExtra("ProductId", products.getProductId());
                // The Serializable cast selects that putExtra overload. Unlike the home list, no
                // price or description is sent.
                intent.putExtra("DownloadFile", (Serializable) map);
                intent.putExtra("DownloadName", (Serializable) map1);
                itemView.getContext().startActivity(intent);
            });


            txvCourseName.setText(products.getName());
            // Same extras and target as the image tap.
            txvCourseName.setOnClickListener(v -> {
                Map<String, String> map = new HashMap<>();
                Map<String, String> map1 = new HashMap<>();

                List<CourseDownload> downloadNameAndFile = products.getDownloadNameAndFile();
                int i = 1;
                for (int j = 0; j < downloadNameAndFile.size(); j++){
                    CourseDownload courseDownload = downloadNameAndFile.get(j);
                    map.put("DownloadFile_" + i, courseDownload.getDownloadFile());
                    map1.put("DownloadName_" + i, courseDownload.getDownloadName());
                    i += 1;
                }

                final Intent intent = new Intent(itemView.getContext(), ShowCourseDownloadActivity.class);
                intent.putExtra("ProductName", products.getName());
                intent.putExtra("ProductId", products.getProductId());
                intent.putExtra("DownloadFile", (Serializable) map);
                intent.putExtra("DownloadName", (Serializable) map1);
                itemView.getContext().startActivity(intent);
            });

            // The download icon also just opens ShowCourseDownloadActivity with the same extras;
            // no download starts here.
            imgCourseDownload.setOnClickListener(v -> {
                Map<String, String> map = new HashMap<>();
                Map<String, String> map1 = new HashMap<>();

                List<CourseDownload> downloadNameAndFile = products.getDownloadNameAndFile();
                int i = 1;
                for (int j = 0; j < downloadNameAndFile.size(); j++){
                    CourseDownload courseDownload = downloadNameAndFile.get(j);
                    map.put("DownloadFile_" + i, courseDownload.getDownloadFile());
                    map1.put("DownloadName_" + i, courseDownload.getDownloadName());
                    i += 1;
                }

                final Intent intent = new Intent(itemView.getContext(), ShowCourseDownloadActivity.class);
                intent.putExtra("ProductName", products.getName());
                intent.putExtra("ProductId", products.getProductId());
                intent.putExtra("DownloadFile", (Serializable) map);
                intent.putExtra("DownloadName", (Serializable) map1);
                itemView.getContext().startActivity(intent);
            });
        }
    }
}
