package com.belradex.ieltsteam.view.fargment;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.dataAdapter.HomeAdapter;
import com.belradex.ieltsteam.dataAdapter.ProductsUserAdapter;
import com.belradex.ieltsteam.dataAdapter.ShopAdapter;
import com.belradex.ieltsteam.view.activity.FreeProductsActivity;
import com.belradex.ieltsteam.view.activity.ProductsDiffCallback;

import java.util.List;

// Shared product list observer; classId selects which owner's list is updated
public final class ProductsObserver implements Observer {
   /**
    * As with SharedClickListener, each classId is tied to one constructor's target type, and
    * onChanged casts target on that basis.
    */
   public final int classId;
   public final Object target;

   public ProductsObserver(FreeProductsActivity activity) {
      this.classId = 1;
      this.target = activity;
   }

   public ProductsObserver(LoginFragment fragment) {
      this.classId = 2;
      this.target = fragment;
   }

   public ProductsObserver(ShopFragment fragment) {
      this.classId = 3;
      this.target = fragment;
   }

   public ProductsObserver(HomeFragment fragment) {
      this.classId = 0;
      this.target = fragment;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.classId) {
      case 0: {
         HomeFragment fragment = (HomeFragment)this.target;
         // Each owner keeps and diffs the filtered list that its adapter shows.
         List list = Util.filterProduct((List)value, "77", null);
         if (fragment.mProduct == null) {
            fragment.mProduct = list;
            fragment.mHomeAdapter = new HomeAdapter(fragment.getContext());
            fragment.mHomeAdapter.setAllProducts(fragment.mProduct);
            fragment.loadRecyclerView();
         } else {
            // The diff is built before mProduct is replaced, because HomeFragment.ProductsDiffCallback reads
            // fragment.mProduct as the old list.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new HomeFragment.ProductsDiffCallback(fragment, list));
            fragment.mProduct = list;
            fragment.mHomeAdapter.setAllProducts(list);
            // The adapter gets the new data before the updates are dispatched.
            result.dispatchUpdatesTo(fragment.mHomeAdapter);
         }
         return;
      }
      case 1: {
         FreeProductsActivity activity = (FreeProductsActivity)this.target;
         List list = Util.filterProduct((List)value, "78", null);
         if (activity.mProduct == null) {
            activity.mProduct = list;
            activity.mProductsUserAdapter = new ProductsUserAdapter(activity);
            activity.mProductsUserAdapter.setProductsUser(activity.mProduct);
            activity.loadRecyclerView();
         } else {
            // The same ordering applies here: the diff first, then mProduct, then the adapter
            // data, then dispatch.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ProductsDiffCallback(activity, list));
            activity.mProduct = list;
            activity.mProductsUserAdapter.setProductsUser(list);
            result.dispatchUpdatesTo(activity.mProductsUserAdapter);
         }
         return;
      }
      case 2: {
         LoginFragment fragment = (LoginFragment)this.target;
         List list = (List)value;
         if (fragment.mProducts == null) {
            fragment.mProducts = list;
            fragment.mProductsUserAdapter = new ProductsUserAdapter(fragment.getContext());
            // The list is loaded only when the stored user id is not "0". The second argument is
            // true when the user's product set is non-empty.
            if (!fragment.userSharedPrefManager.getUserId().contentEquals("0")) {
               fragment.loadRecyclerView(true, !fragment.userSharedPrefManager.getUserProducts().isEmpty());
            }
         } else {
            DiffUtil.calculateDiff(new LoginFragment.ProductsDiffCallback(fragment, list));
            fragment.mProducts = list;
            // The list shown is the orders' products, so it is matched again to the new products.
            if (!fragment.userSharedPrefManager.getUserId().contentEquals("0")) {
               fragment.loadRecyclerView(true, !fragment.userSharedPrefManager.getUserProducts().isEmpty());
            }
         }
         return;
      }
      // Only the ShopFragment constructor sets id 3.
      default: {
         ShopFragment fragment = (ShopFragment)this.target;
         List list = Util.filterProduct((List)value, "69", null);
         if (fragment.mProducts == null) {
            fragment.mProducts = list;
            fragment.mShopAdapter = new ShopAdapter(fragment.getContext());
            fragment.mShopAdapter.setAllProducts(fragment.mProducts);
            fragment.loadRecyclerView();
         } else {
            // The diff runs on the filtered lists before mProducts is replaced, and then the
            // adapter receives the new one.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ShopFragment.ProductsDiffCallback(fragment, list));
            fragment.mProducts = list;
            fragment.mShopAdapter.setAllProducts(list);
            result.dispatchUpdatesTo(fragment.mShopAdapter);
         }
         return;
      }
      }
   }
}
