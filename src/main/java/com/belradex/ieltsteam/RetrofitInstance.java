/*
 * Builds Retrofit clients for the shop and website APIs with Gson conversion. When
 * MyApplication.getServer() names a server, both clients point there instead.
 */
package com.belradex.ieltsteam;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {
    public static final String SHOP_URL = "https://shop.example/";
    public static final String WEBSITE_URL = "https://appsite.example/";

    public static Retrofit getShopInstance() {
        return create(SHOP_URL);
    }

    public static Retrofit getWebSiteInstance() {
        return create(WEBSITE_URL);
    }

    public static Retrofit create(String baseUrl) {
        String server = MyApplication.getServer();
        return new Retrofit.Builder()
                .baseUrl(server == null ? baseUrl : server + "/")
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks touch views, so they run on the main thread whatever the host
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
