/*
 * A DiffUtil callback that treats the list in FreeProductsActivity.mProduct as the old side and
 * the constructor's list as the new side. Items match when their product ids are equal, and their
 * contents match when Products.equals holds.
 */
package com.belradex.ieltsteam.view.activity;

import androidx.recyclerview.widget.DiffUtil;

import com.belradex.ieltsteam.dataModels.Products;

import java.util.List;

public class ProductsDiffCallback extends DiffUtil.Callback {
    private List updatedList;

    private final FreeProductsActivity activity;

    public ProductsDiffCallback(FreeProductsActivity activity, List updatedList) {
        this.activity = activity;
        this.updatedList = updatedList;
    }

    @Override
    public int getOldListSize() {
        return activity.mProduct.size();
    }

    @Override
    public int getNewListSize() {
        return updatedList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Both lists must hold Products. Any other element throws ClassCastException, and a null
        // product id on the old side throws NullPointerException.
        return ((Products) activity.mProduct.get(oldItemPosition)).getProductId().equals(((Products) updatedList.get(newItemPosition)).getProductId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return activity.mProduct.get(oldItemPosition).equals(updatedList.get(newItemPosition));
    }
}
