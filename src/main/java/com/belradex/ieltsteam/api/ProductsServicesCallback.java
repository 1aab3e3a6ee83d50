package com.belradex.ieltsteam.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;

import org.json.JSONArray;

/**
 * Acts as both response and error listener for ProductsServices. A success stores the raw product
 * array in UserSharedPrefManager and reports true; a failure reports false and shows an error
 * toast.
 */
public final class ProductsServicesCallback
implements Response.Listener<JSONArray>,
Response.ErrorListener {
    public final ProductsServices mServices;
    public final ProductsServices.OnAllProductsReceived mReceived;

    /**
     * kind is passed as 0 or 1 but never stored or read.
     */
    public ProductsServicesCallback(ProductsServices productsServices, ProductsServices.OnAllProductsReceived onAllProductsReceived, int kind) {
        this.mServices = productsServices;
        this.mReceived = onAllProductsReceived;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        mReceived.onReceived(false);
        Context context = mServices.context;
        Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onResponse(JSONArray response) {
        // The products are saved before the callback, so a listener that reads them back from
        // storage sees the new list.
        new UserSharedPrefManager(mServices.context).saveAllProducts(response.toString());
        mReceived.onReceived(true);
    }
}
