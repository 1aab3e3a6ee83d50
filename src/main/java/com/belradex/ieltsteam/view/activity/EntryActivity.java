/*
 * Shows the entry layout and starts a products request through ProductsServices. After a fixed
 * three-second delay it opens MainActivity and finishes itself, so Back from there does not come
 * back here.
 */
package com.belradex.ieltsteam.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.api.ProductsServices;

import okhttp3.LambdaDispatcher;

public class EntryActivity extends AppCompatActivity {
    public Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        // The catalogue is fetched and stored while the entry screen shows
        new ProductsServices(this).getAllProducts(LambdaDispatcher.ENTRY_ACTIVITY_PRODUCTS_RECEIVED);

        mHandler = new Handler();
        // The Runnable runs on the main thread because the handler was created in onCreate. The
        // 3000 ms delay counts from onCreate and does not wait for the products request to finish.
        mHandler.postDelayed(() -> {
            Intent intent = new Intent(EntryActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }, 3000);

    }

    @Override
    public void onDestroy() {
        // Leaving the entry screen early, with Back, leaves MainActivity unopened
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
