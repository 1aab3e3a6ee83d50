/*
 * Handles a purchase click in a course details row. A price of exactly "0" creates an order at
 * once, any other price goes to the adapter's purchase call with the token and course id, and
 * either way the holder's bottom sheet is then dismissed.
 */
package com.belradex.ieltsteam.dataAdapter;

import android.view.View;

import com.belradex.ieltsteam.view.activity.MainActivity;

public final class PurchaseClickListener implements View.OnClickListener  {
    private final Object viewHolder;
    private final String first;
    private final String second;
    private final Object extra;

    @Override
    public final void onClick(View v){
        CourseDetailsAdapter.CourseDownloadViewHolder holder = (CourseDetailsAdapter.CourseDownloadViewHolder)viewHolder;
        String priceStr = first;
        String CId = second;
        String token = (String)extra;
        // Free courses are ordered directly, paid ones go through the purchase flow
        if (priceStr.equals("0")) {
           
            MainActivity.CreateOrder(holder.adapter.context, Integer.parseInt(CId), "0");

            
        } else {
            // Here the price must parse as a long: "0.0" or "12.5" throws NumberFormatException
            // before the dismiss, while "00" reaches this branch and parses as 0.
            holder.adapter.purches(Long.parseLong(priceStr), token, CId);
            
        }
        holder.bottomSheetDialog.dismiss();
    }


    public PurchaseClickListener(CourseDetailsAdapter.CourseDownloadViewHolder holder, String first, String second, String extra) {
        super();
        this.viewHolder = holder;
        this.first = first;
        this.second = second;
        this.extra = extra;
    }

}
