/*
 * Shows the products that Util.filterProduct returns for "77" in a two-column grid whose first
 * item spans the full width, fed by the shared product view model on MainActivity. onCreateView
 * inflates the layout once, wires the refresh image to loadRecyclerView and observes the products.
 * The first emission builds the adapter and calls loadRecyclerView. Later emissions diff the new
 * list against mProduct, then replace mProduct and the adapter's list and dispatch the changes.
 * Both the inline callback and ProductsDiffCallback read mProduct as the old list, so mProduct
 * must be replaced only after the diff is calculated.
 */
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.dataAdapter.HomeAdapter;
import com.belradex.ieltsteam.dataModels.Products;
import com.belradex.ieltsteam.view.activity.MainActivity;

import java.util.List;

public class HomeFragment extends Fragment {

    public View view;
    public ImageView imgProgressHome, imgRefreshHome;
    public TextView txvRefreshHome;

    /**
     * Null until the first observer emission; the observer's null check on it chooses between
     * building the adapter and diffing.
     */
    public List mProduct;
    public HomeAdapter mHomeAdapter;
    public RecyclerView rcvHomeFragment;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * An empty Bundle is attached, so getArguments returns a non-null bundle.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Needs onCreateView to have found every widget first, or these calls throw
     * NullPointerException; it runs on the first emission and on each refresh click.
     */
    public final void loadRecyclerView() {
        rcvHomeFragment.setVisibility(View.VISIBLE);
        imgRefreshHome.setVisibility(View.GONE);
        txvRefreshHome.setVisibility(View.GONE);

        // A new drawable is set on each call, and the cast on the next line holds only if this
        // resource inflates to an AnimationDrawable.
        imgProgressHome.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.loading_web_animation, null));
        AnimationDrawable loadingAnimation = (AnimationDrawable) imgProgressHome.getBackground();

        // Start and stop run in the same call, so the progress image ends hidden before the
        // adapter is attached.
        imgProgressHome.setVisibility(View.VISIBLE);
        loadingAnimation.start();

        imgProgressHome.setVisibility(View.GONE);
        loadingAnimation.stop();

        // On a refresh click this attaches the same adapter that is already set.
        rcvHomeFragment.setAdapter(mHomeAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. The widgets, layout manager, click
        // listener and observer are set up only on the first call, and later calls return the same
        // view; so the observer follows the fragment, not the first view's lifecycle.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);

            rcvHomeFragment = view.findViewById(R.id.rcvHomeFragment);
            imgProgressHome = view.findViewById(R.id.imgProgressHome);
            txvRefreshHome = view.findViewById(R.id.txvRefreshHome);

            // The first item spans both columns, the rest take one column each
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With five products, position 0 fills the first row, and positions 1 to 4
                    // fill two rows of two.
                    if (position == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
            rcvHomeFragment.setLayoutManager(layoutManager);

            imgRefreshHome = view.findViewById(R.id.imgRefreshHome);
            // Each tap re-runs the whole of loadRecyclerView, including setting the adapter again.
            imgRefreshHome.setOnClickListener(v -> loadRecyclerView());

            // The first emission builds the adapter. Later emissions are diffed against the list
            // held in mProduct, the category 77 products that the adapter shows.
            MainActivity.mProductViewModel.getProduct().observe(this, allProducts -> {
                // The raw LiveData value is filtered on every emission, so mProduct and the
                // adapter only ever hold the filtered list.
                List products = Util.filterProduct(allProducts, "77", null);
                if (mProduct == null) {
                    mProduct = products;

                    mHomeAdapter = new HomeAdapter(getContext());
                    mHomeAdapter.setAllProducts(mProduct);
                    loadRecyclerView();
                } else {
                    // This is calculated while mProduct still holds the old list; moving the
                    // assignment below it ahead would diff the new list against itself.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            return mProduct.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return products.size();
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            // Matching is by productId, so a product whose ID stays the same but
                            // whose fields change is reported as changed, not as removed and
                            // inserted.
                            return ((Products) mProduct.get(oldItemPosition)).getProductId()
                                    .equals(((Products) products.get(newItemPosition)).getProductId());
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            // Called only for pairs that areItemsTheSame matched, and equals
                            // decides whether that row is rebound.
                            return mProduct.get(oldItemPosition).equals(products.get(newItemPosition));
                        }
                    });

                    mProduct = products;

                    // The adapter gets the new list before the updates are dispatched, so the
                    // notifications it receives match its current data.
                    mHomeAdapter.setAllProducts(products);
                    diffResult.dispatchUpdatesTo(mHomeAdapter);
                }
            });
        }
        return view;
    }

    // Compares the fragment's current product list with an updated one
    public static class ProductsDiffCallback extends DiffUtil.Callback {
        /**
         * The old list is read through this reference when DiffUtil runs, not copied here, so the
         * callback must be used before fragment.mProduct is replaced.
         */
        public final HomeFragment fragment;
        public final List updatedList;

        public ProductsDiffCallback(HomeFragment fragment, List list) {
            this.fragment = fragment;
            this.updatedList = list;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return fragment.mProduct.get(oldItemPosition).equals(updatedList.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return ((Products) fragment.mProduct.get(oldItemPosition)).getProductId()
                    .equals(((Products) updatedList.get(newItemPosition)).getProductId());
        }

        @Override
        public int getNewListSize() {
            return updatedList.size();
        }

        @Override
        public int getOldListSize() {
            return fragment.mProduct.size();
        }
    }
}
