/*
 * Handles a failed orders GET by hiding the loading indicator if it was shown, reporting null to
 * the caller, and showing an error toast. onErrorResponse always casts its fields to
 * OrdersServices and OnOrdersUserReceived, so it works only with objects stored by the first
 * constructor.
 */
package com.belradex.ieltsteam.api;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataModels.Orders;
import com.belradex.ieltsteam.view.activity.MainActivity;

import java.util.List;
import java.util.Objects;

public final class OrdersServicesErrorListener
implements Response.ErrorListener {
    public final Object mTarget;
    public final boolean mFlag;
    public final Object mArgument;

    public OrdersServicesErrorListener(OrdersServices services, boolean showProgressBar, OrdersServices.OnOrdersUserReceived received) {
        this.mTarget = services;
        this.mFlag = showProgressBar;
        this.mArgument = received;
    }

    public OrdersServicesErrorListener(MainActivity activity, boolean flag, MainActivity.FromCheckUpdate update) {
        this.mTarget = activity;
        this.mFlag = flag;
        this.mArgument = update;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        OrdersServices services = (OrdersServices)this.mTarget;
        boolean showProgressBar = this.mFlag;
        OrdersServices.OnOrdersUserReceived received = (OrdersServices.OnOrdersUserReceived)this.mArgument;
        Objects.requireNonNull(services);
        if (showProgressBar) {
            services.mProgressBar.setVisibility(View.GONE);
            services.animationDrawable.stop();
        }
        // The caller is notified before the toast, and callers must treat a null list as the
        // failure signal.
        received.onReceived((List<Orders>) null);
        Context context = services.context;
        Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
    }
}
