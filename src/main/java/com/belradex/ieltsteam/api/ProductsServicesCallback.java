package com.belradex.ieltsteam.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;

import java.util.Objects;

import org.json.JSONArray;

public final class ProductsServicesCallback
implements Response.Listener,
Response.ErrorListener {
    public final ProductsServices mServices;
    public final ProductsServices.OnAllProductsReceived mReceived;

    public ProductsServicesCallback(ProductsServices productsServices, ProductsServices.OnAllProductsReceived onAllProductsReceived, int kind) {
        this.mServices = productsServices;
        this.mReceived = onAllProductsReceived;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ProductsServices services = this.mServices;
        ProductsServices.OnAllProductsReceived received = this.mReceived;
        Objects.requireNonNull(services);
        received.onReceived(false);
        Context context = services.context;
        Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onResponse(Object object) {
        ProductsServices services = this.mServices;
        ProductsServices.OnAllProductsReceived received = this.mReceived;
        JSONArray response = (JSONArray)object;
        new UserSharedPrefManager(services.context).saveAllProducts(response.toString());
        received.onReceived(true);
    }
}
