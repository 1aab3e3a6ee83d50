/*
 * Lists the free lessons of one category named by intent extras: the category name becomes the
 * toolbar title and the category id is sent to the website API through Retrofit. setupRecyclerView
 * runs on creation and again from the refresh image. Each run shows the list, hides the refresh
 * controls, starts a frame animation and enqueues the call. The callback either maps each response
 * item into a FreeLessons model for a new FreeLessonsAdapter, or hides the list and shows the
 * refresh controls so the user can retry.
 */
package com.belradex.ieltsteam.view.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.RetrofitInstance;
import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.api.APIServices;
import com.belradex.ieltsteam.dataAdapter.FreeLessonsAdapter;
import com.belradex.ieltsteam.dataModels.FreeLessons;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeLessonsActivity extends AppCompatActivity {

    /**
     * Read once in onCreate and reused by every retry. A missing extra leaves it null, and null is
     * then passed to getAllFreeLessons as is.
     */
    public String categoriesId;
    public RecyclerView rcvFreeLessonDownload;
    public ImageView imgProgressFreeLessonDownload;
    public ImageView imgRefreshFreeLessonDownload;
    public TextView  txvRefreshFreeLessonDownload;
    /**
     * Kept as a field because the asynchronous callbacks must stop the animation that
     * setupRecyclerView started. Each retry replaces it with the drawable it has just set.
     */
    public AnimationDrawable animationDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_lessons);

        Intent intent = getIntent();
        String categoriesName = intent.getStringExtra("CategoriesName");
        categoriesId = intent.getStringExtra("CategoriesId");

        //initial layout
        rcvFreeLessonDownload = findViewById(R.id.rcvFreeLessonDownload);
        imgProgressFreeLessonDownload = findViewById(R.id.imgProgressFreeLessonDownload);
        txvRefreshFreeLessonDownload = findViewById(R.id.txvRefreshFreeLessonDownload);
        imgRefreshFreeLessonDownload = findViewById(R.id.imgRefreshFreeLessonDownload);
        // A tap repeats the whole load: new layout manager, new animation and a new request.
        imgRefreshFreeLessonDownload.setOnClickListener(v ->{
            setupRecyclerView();
        });

        Toolbar mToolbar = findViewById(R.id.tlbFreeLessonDownload);
        TextView txvToolbarTitle = findViewById(R.id.txvToolbarTitleFreeLessons);
        txvToolbarTitle.setText(categoriesName);
        Util.setTypefaceToolbar(this, mToolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar that setSupportActionBar has just installed, so
        // it is not null here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The up arrow simply finishes this screen and returns to whatever started it.
        mToolbar.setNavigationOnClickListener(v ->{
            finish();
        });

        setupRecyclerView();

    }

    public void setupRecyclerView(){

        rcvFreeLessonDownload.setVisibility(View.VISIBLE);
        imgRefreshFreeLessonDownload.setVisibility(View.GONE);
        txvRefreshFreeLessonDownload.setVisibility(View.GONE);

        // A span count of 1 makes the grid a single column, one lesson per row.
        GridLayoutManager layoutManager  = new GridLayoutManager(this, 1);
        rcvFreeLessonDownload.setLayoutManager(layoutManager);

        // A fresh drawable is set on every run before the cast. The cast requires
        // loading_web_animation to be an animation-list.
        imgProgressFreeLessonDownload.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.loading_web_animation, null));
        animationDrawable = (AnimationDrawable) imgProgressFreeLessonDownload.getBackground();

        imgProgressFreeLessonDownload.setVisibility(View.VISIBLE);
        animationDrawable.start();

        APIServices apiServices = RetrofitInstance.getWebSiteInstance().create(APIServices.class);
        Call<List<APIServices.FreeLessonResponse>> call = apiServices.getAllFreeLessons(categoriesId);
        // enqueue runs the request in the background. Retrofit on Android delivers both callbacks
        // on the main thread, so they can change views directly.
        call.enqueue(new Callback<List<APIServices.FreeLessonResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<APIServices.FreeLessonResponse>> call, @NonNull Response<List<APIServices.FreeLessonResponse>> response) {
                List<APIServices.FreeLessonResponse> freeLessons = response.body();

                // A null body, for example from a non-2xx response, swaps the list and the loading
                // animation for the refresh button and text.
                if(freeLessons == null) {
                    rcvFreeLessonDownload.setVisibility(View.GONE);
                    imgRefreshFreeLessonDownload.setVisibility(View.VISIBLE);
                    txvRefreshFreeLessonDownload.setVisibility(View.VISIBLE);
                    imgProgressFreeLessonDownload.setVisibility(View.GONE);
                    animationDrawable.stop();


                } else {

                    FreeLessonsAdapter freeLessonsAdapter = new FreeLessonsAdapter(FreeLessonsActivity.this);
                    List<FreeLessons> freeLessonsDataModels = new ArrayList<>();

                    // An empty list still takes this branch, so the user sees an empty list rather
                    // than the refresh controls.
                    for (int position = 0; position < freeLessons.size(); position++) {
                        FreeLessons dataModel = new FreeLessons();
                        // The rendered excerpt is what setLink stores. A response item with a null
                        // title or excerpt object throws NullPointerException here.
                        dataModel.setTitle(freeLessons.get(position).title.rendered);
                        dataModel.setLink(freeLessons.get(position).excerpt.rendered);
                        freeLessonsDataModels.add(dataModel);
                    }
                    // The adapter is given the category id together with the models, and the same
                    // id is used for the request.
                    freeLessonsAdapter.setFreeLessons(freeLessonsDataModels, categoriesId);
                    rcvFreeLessonDownload.setAdapter(freeLessonsAdapter);

                    // The list was already made visible at the start of setupRecyclerView, so only
                    // the progress image is hidden here.
                    imgProgressFreeLessonDownload.setVisibility(View.GONE);
                    animationDrawable.stop();
                }
            }


            // A network failure stops the loading animation and offers the refresh controls too.
            @Override
            public void onFailure(@NonNull Call<List<APIServices.FreeLessonResponse>> call, @NonNull Throwable t) {
                rcvFreeLessonDownload.setVisibility(View.GONE);
                imgRefreshFreeLessonDownload.setVisibility(View.VISIBLE);
                txvRefreshFreeLessonDownload.setVisibility(View.VISIBLE);
                imgProgressFreeLessonDownload.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        });
    }
}
