package com.belradex.ieltsteam.view.fargment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.api.ProductsServices;
import com.belradex.ieltsteam.dataAdapter.ShopAdapter;
import com.belradex.ieltsteam.dataModels.Products;
import com.belradex.ieltsteam.view.activity.MainActivity;

import java.util.List;

import okhttp3.LambdaDispatcher;

/**
 * Lists the products of category 69 from the shared ViewModel, filtered by Util.filterProduct as
 * LoginFragment and HomeFragment filter theirs.
 */
public class ShopFragment extends Fragment {
    public ShopAdapter mShopAdapter;
    public RecyclerView rcvAllCourseActivity;
    public ImageView imgProgressShop;
    public ImageView imgRefreshShop;
    public TextView txvRefreshShop;
    public List mProducts;
    public SwipeRefreshLayout srlAllCourseActivity;
    public View view;

    public static ShopFragment newInstance() {

        Bundle bundle = new Bundle();
        ShopFragment myFragment = new ShopFragment();
        myFragment.setArguments(bundle);

        return myFragment;
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView on the same instance reuses it and
        // registers the observer only once, for the fragment's lifetime rather than the first
        // view's.
        if (view == null) {
            view=inflater.inflate(R.layout.fragment_shop, container, false);
            rcvAllCourseActivity=view.findViewById(R.id.rcvAllCourseActivity);
            imgProgressShop=view.findViewById(R.id.imgProgressShop);
            txvRefreshShop=view.findViewById(R.id.txvRefreshShop);
            imgRefreshShop=view.findViewById(R.id.imgRefreshShop);
            imgRefreshShop.setOnClickListener(v->loadRecyclerView());
            srlAllCourseActivity = view.findViewById(R.id.srlAllCourseActivity);
            // Both the refresh image and pull-to-refresh call the same method immediately, with no
            // delay.
            srlAllCourseActivity.setOnRefreshListener(this::loadRecyclerView);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this.getActivity());
            rcvAllCourseActivity.setLayoutManager(linearLayoutManager);
            // The observed list is raw, so every item must be a Products instance or the casts
            // below throw.
            final Observer<List> productObserver = products -> {
                // The first list creates the adapter and is the old side of the first diff.
                if (mShopAdapter == null) {
                    mShopAdapter = new ShopAdapter(getContext());
                    mProducts = products;
                }
                DiffUtil.DiffResult diffResult= DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return mProducts.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return products.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int i, int i1) {
                        return ((Products)(mProducts.get(i))).getProductId().
                                equals(((Products)(products.get(i1))).getProductId());
                    }

                    @Override
                    public boolean areContentsTheSame(int i, int i1) {
                        return mProducts.get(i).equals(products.get(i1));
                    }

                } );
                // Changes are computed against mProducts, then the adapter takes the new list, which
                // the next diff starts from, and is attached again.
                diffResult.dispatchUpdatesTo(mShopAdapter);
                mShopAdapter.setAllProducts((List<Products>) products);
                mProducts = products;
                rcvAllCourseActivity.setAdapter(mShopAdapter);

            };
            MainActivity.mProductViewModel.getProduct().observe(this, new ProductsObserver(this));
        }
        return view;
    }
    /**
     * Asks the shop for the catalogue again, whose reply reaches the observer. It clears the
     * refresh prompt and the pull-to-refresh spinner, starts and stops the loading animation
     * within the same call, and attaches the existing adapter again.
     */
    public final void loadRecyclerView() {
        new ProductsServices(requireContext()).getAllProducts(LambdaDispatcher.SHOP_FRAGMENT_PRODUCTS_RECEIVED);
        srlAllCourseActivity.setVisibility(View.VISIBLE);
        imgRefreshShop.setVisibility(View.GONE);
        txvRefreshShop.setVisibility(View.GONE);
        srlAllCourseActivity.setRefreshing(false);
        imgProgressShop.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.loading_web_animation, null));
        AnimationDrawable loadingAnimation = (AnimationDrawable)
                imgProgressShop.getBackground();
        imgProgressShop.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        imgProgressShop.setVisibility(View.GONE);
        loadingAnimation.stop();
        rcvAllCourseActivity.setAdapter(mShopAdapter);
    }

    // Compares the fragment's current product list with an updated one
    public static class ProductsDiffCallback extends DiffUtil.Callback {
        public final ShopFragment fragment;
        public final List updatedList;

        /**
         * Build this before fragment.mProducts is replaced. The old-list methods read that field at
         * call time, not a copy.
         */
        public ProductsDiffCallback(ShopFragment fragment, List list) {
            this.fragment = fragment;
            this.updatedList = list;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return fragment.mProducts.get(oldItemPosition).equals(updatedList.get(newItemPosition));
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
}
