package com.belradex.ieltsteam.api;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataModels.Orders;
import com.belradex.ieltsteam.view.activity.MainActivity;
import com.belradex.ieltsteam.view.fargment.LoginFragment$$ExternalSyntheticLambda1;

import java.util.List;
import java.util.Objects;

public final class OrdersServicesErrorListener
implements Response.ErrorListener, SuccessContinuation, UpdateVersionAppService.OnUpdateVersionAppReceived {
    public final Object mTarget;
    public final boolean mFlag;
    public final Object mArgument;

    public OrdersServicesErrorListener(ConfigCacheClient client, boolean flag, ConfigContainer container) {
        this.mTarget = client;
        this.mFlag = flag;
        this.mArgument = container;
    }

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
    public Task then(Object object) {
        return ConfigCacheClient.$r8$lambda$zbn_3wB_75KiDHEx2HtgkYqzsE0((ConfigCacheClient)this.mTarget, this.mFlag, (ConfigContainer)this.mArgument, (Void)object);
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
        ((LoginFragment$$ExternalSyntheticLambda1)received).onReceived((List<Orders>) null);
        Context context = services.context;
        Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
    }
}
