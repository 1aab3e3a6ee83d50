package com.belradex.ieltsteam.view.fargment;

import androidx.recyclerview.widget.DiffUtil;

import com.belradex.ieltsteam.dataModels.Products;

import java.util.List;

// Compares the fragment's current product list with an updated one
public class LoginFragment$1 extends DiffUtil.Callback {
    public final LoginFragment fragment;
    public final List updatedList;

    /**
     * Build this before fragment.mProducts is replaced. The old-list methods read that field at
     * call time, not a copy.
     */
    public LoginFragment$1(LoginFragment fragment, List list) {
        this.fragment = fragment;
        this.updatedList = list;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return ((Products) fragment.mProducts.get(oldItemPosition)).equals((Products) updatedList.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Two rows are the same item when their product ids are equal.
        return ((Products) fragment.mProducts.get(oldItemPosition)).getProductId()
                .equals(((Products) updatedList.get(newItemPosition)).getProductId());
    }

    @Override
    public int getNewListSize() {
        return updatedList.size();
    }

    @Override
    public int getOldListSize() {
        return fragment.mProducts.size();
    }
}
