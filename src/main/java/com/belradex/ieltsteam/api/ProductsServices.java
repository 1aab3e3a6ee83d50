/*
 * Downloads the product catalogue with one Volley GET and reports success or failure as a boolean
 * through OnAllProductsReceived. Storing the response is left to ProductsServicesCallback, which
 * serves as both the response listener and the error listener.
 */
package com.belradex.ieltsteam.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;

public class ProductsServices {

    public final Context context;

    public ProductsServices(Context context) {
        this.context = context;
    }

    public void getAllProducts(OnAllProductsReceived listener) {
        final String consumer_key = "YOUR_CONSUMER_KEY";
        final String consumer_secret = "YOUR_CONSUMER_SECRET";
        // JsonArrayRequest is a request for fetching data as jsonArray response
        String url = "https://shop.example/wp-json/wc/v3/products/?order=asc&per_page=100&consumer_key=" + consumer_key + "&consumer_secret=" + consumer_secret;
        // The URL asks for 100 products per page in ascending order, and no further page is
        // requested. Two separate callback instances are passed, but the method Volley calls, not
        // the kind argument, decides what happens.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, (JSONArray) null, new ProductsServicesCallback(this, listener, 0), new ProductsServicesCallback(this, listener, 1)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Uses a 20 second timeout with no retries, so one failure goes straight to the error
        // path.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Initialize a new RequestQueue instance
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Add JsonArrayRequest to the RequestQueue
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Receives true after the products have been stored, and false on a network or server error.
     */
    public interface OnAllProductsReceived {
        void onReceived(boolean received);

    }
}
