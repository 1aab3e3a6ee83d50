/*
 * Handles a successful orders GET by caching the raw JSON array through UserSharedPrefManager,
 * parsing it into Orders for the caller, and then hiding the loading indicator if it was shown.
 */
package com.belradex.ieltsteam.api;

import android.view.View;

import com.android.volley.Response;
import com.belradex.ieltsteam.dataModels.Orders;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;

import java.util.List;

import org.json.JSONArray;

public final class OrdersServicesResponseListener
implements Response.Listener<JSONArray> {
    public final OrdersServices mServices;
    public final UserSharedPrefManager mManager;
    public final OrdersServices.OnOrdersUserReceived mReceived;
    public final boolean mShowProgressBar;

    public OrdersServicesResponseListener(OrdersServices services, UserSharedPrefManager manager, OrdersServices.OnOrdersUserReceived received, boolean showProgressBar) {
        this.mServices = services;
        this.mManager = manager;
        this.mReceived = received;
        this.mShowProgressBar = showProgressBar;
    }

    @Override
    public final void onResponse(JSONArray response) {
        // The raw array is saved before parsing, so the cache holds the whole response even if
        // parsing stops early.
        mManager.saveUserProducts(response.toString());
        List<Orders> listOrders = OrdersServices.parseResponseToOrdersUserInfo(response);
        // The callback runs before the animation stops, so the indicator is still visible while
        // the caller handles the list.
        mReceived.onReceived(listOrders);
        if (mShowProgressBar) {
            mServices.mProgressBar.setVisibility(View.GONE);
            mServices.animationDrawable.stop();
        }
    }
}
