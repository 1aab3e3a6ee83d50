package com.belradex.ieltsteam.api;

import android.view.View;

import com.android.volley.Response;
import com.belradex.ieltsteam.dataModels.Orders;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

public final class OrdersServicesResponseListener
implements Response.Listener {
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
    public final void onResponse(Object object) {
        OrdersServices services = this.mServices;
        UserSharedPrefManager manager = this.mManager;
        OrdersServices.OnOrdersUserReceived received = this.mReceived;
        boolean showProgressBar = this.mShowProgressBar;
        JSONArray response = (JSONArray)object;
        Objects.requireNonNull(services);
        manager.saveUserProducts(response.toString());
        List<Orders> listOrders = OrdersServices.parseResponseToOrdersUserInfo(response);
        received.onReceived(listOrders);
        if (showProgressBar) {
            services.mProgressBar.setVisibility(View.GONE);
            services.animationDrawable.stop();
        }
    }
}
