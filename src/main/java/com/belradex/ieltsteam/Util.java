/*
 * Holds view and product-list helpers. One sets the Lalezar typeface on the toolbar's TextViews.
 * The other filters a raw list of Products either by category id or, for "0", by the product ids
 * in the given orders.
 */
package com.belradex.ieltsteam;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belradex.ieltsteam.dataModels.Orders;
import com.belradex.ieltsteam.dataModels.Products;

import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * Draws the toolbar's title texts in the Lalezar typeface.
     */
    public static void setTypefaceToolbar(Activity activity, Toolbar toolbar) {
        // Only direct children are checked, so this must run after the toolbar has created its
        // title views.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(MyApplication.getLalezar(activity));
            }
        }
    }

    /**
     * With null orders, the id "0" keeps no products, because the set of ordered ids stays empty.
     */
    public static List<Products> filterProduct(List products, String categoryId) {
        return filterProduct(products, categoryId, null);
    }

    /**
     * "0" with orders keeps the products that the orders name; any other id keeps the products
     * of that category.
     */
    public static List<Products> filterProduct(List products, String categoryId, List<Orders> orders) {
        // The ids from all orders are pooled; duplicates are harmless, since they are only used
        // for contains checks.
        List<String> orderedIds = new ArrayList<>();
        if (orders != null) {
            for (Orders order : orders) {
                if (order.getProductId() != null) {
                    orderedIds.addAll(order.getProductId());
                }
            }
        }
        List<Products> result = new ArrayList<>();
        for (Object item : products) {
            // The list is raw, so any element that is not a Products throws ClassCastException
            // here.
            Products product = (Products) item;
            // Example: with "0" and orders naming "201" and "202", only those two products are
            // kept. With "69", products are kept when their category list contains "69". A null
            // categoryId throws.
            if (categoryId.equals("0") ? orderedIds.contains(product.getProductId())
                    : product.getCategoriesId().contains(categoryId)) {
                result.add(product);
            }
        }
        return result;
    }
}
