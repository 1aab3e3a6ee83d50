/*
 * Shows products from MainActivity's shared view model in a single-column RecyclerView under a
 * free-lesson toolbar. onCreate wires the views and subscribes to the view model's product
 * LiveData with a ProductsObserver bound to this activity and its lifecycle. loadRecyclerView
 * resets the views, runs the loading animation around attaching mProductsUserAdapter, and is also
 * what the refresh image calls.
 */
package com.belradex.ieltsteam.view.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.dataAdapter.ProductsUserAdapter;
import com.belradex.ieltsteam.dataModels.Products;
import com.belradex.ieltsteam.view.fargment.ProductsObserver;

import java.util.ArrayList;
import java.util.List;

public class FreeProductsActivity extends AppCompatActivity {

    public RecyclerView rcvFreeLesson;
    public ImageView imgProgressFreeLesson;
    public ImageView imgRefreshFreeLesson;
    public TextView txvRefreshFreeLessson;

    /**
     * A raw List that ProductsDiffCallback reads through its activity reference. It stays null
     * until a list is assigned to it.
     */
    public List mProduct;
    /**
     * Built in the field initializer with this activity as its context, so every reload and every
     * list update uses this one adapter instance.
     */
    public ProductsUserAdapter mProductsUserAdapter = new ProductsUserAdapter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_products);

        rcvFreeLesson = findViewById(R.id.rcvFreeLesson);
        imgProgressFreeLesson = findViewById(R.id.imgProgressFreeLesson);
        txvRefreshFreeLessson = findViewById(R.id.txvRefreshFreeLessson);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rcvFreeLesson.setLayoutManager(layoutManager);

        imgRefreshFreeLesson = findViewById(R.id.imgRefreshFreeLesson);
        // A refresh only reattaches the existing adapter. It does not request new data.
        imgRefreshFreeLesson.setOnClickListener(v-> loadRecyclerView());

        Toolbar mToolbar = findViewById(R.id.tlbFreeLesson);
        TextView txvToolbarTitle = findViewById(R.id.txvToolbarTitleFreeProducts);
        txvToolbarTitle.setText(getBaseContext().getResources().getString(R.string.free_lesson));
        Util.setTypefaceToolbar(this, mToolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mToolbar.setNavigationOnClickListener(v -> finish());


        // Stores the incoming list in mProduct, hands it to the adapter, applies the computed
        // DiffUtil updates to the adapter and then reloads the view.
        Observer<List<Products>> observer = mProducts -> {
            this.mProduct = mProducts;
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ProductsDiffCallback(FreeProductsActivity.this, mProduct), true);
            mProductsUserAdapter.setProductsUser(mProducts);
            diffResult.dispatchUpdatesTo(mProductsUserAdapter);
            loadRecyclerView();
        };

        // mProductViewModel is a static field on MainActivity. If it is not set before this screen
        // opens, this line throws NullPointerException. Using this activity as lifecycle owner
        // stops delivery once the activity is destroyed.
        MainActivity.mProductViewModel.getProduct().observe(this, new ProductsObserver(this));

    }

    public final void loadRecyclerView(){
        // Puts the list back on screen and hides the refresh controls before the adapter is
        // attached.
        rcvFreeLesson.setVisibility(View.VISIBLE);
        imgRefreshFreeLesson.setVisibility(View.GONE);
        txvRefreshFreeLessson.setVisibility(View.GONE);

        imgProgressFreeLesson.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.loading_web_animation, null));
        AnimationDrawable animationDrawable = (AnimationDrawable) imgProgressFreeLesson.getBackground();

        imgProgressFreeLesson.setVisibility(View.VISIBLE);
        animationDrawable.start();
        // Setting the same adapter again makes the RecyclerView rebind all rows from it.
        rcvFreeLesson.setAdapter(mProductsUserAdapter);
        imgProgressFreeLesson.setVisibility(View.GONE);
        animationDrawable.stop();
    }
}
