/*
 * Calls a shop REST orders endpoint through Volley. createOrder POSTs a completed, paid order
 * built from the caller's line items and a billing block taken from the stored user. getOrderUser
 * GETs the stored user's orders. Results go back through the two callback interfaces, and the GET
 * hands its response and error handling to OrdersServicesResponseListener and
 * OrdersServicesErrorListener. The optional ImageView is an animated loading indicator whose
 * AnimationDrawable those listeners stop.
 */
package com.belradex.ieltsteam.api;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataModels.Orders;
import com.belradex.ieltsteam.dataModels.User;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersServices {

    public final Context context;

    /**
     * Both values are appended as query parameters on every orders request.
     */
    public static final String consumer_key = "YOUR_CONSUMER_KEY";
    public static final String consumer_secret = "YOUR_CONSUMER_SECRET";

    /**
     * Stays null when the constructor got no ImageView; getOrderUser with showProgressBar true
     * dereferences it, so callers that pass null must pass false.
     */
    public ImageView mProgressBar;
    public AnimationDrawable animationDrawable;

    public OrdersServices(Context context, ImageView mProgressBar) {
        this.context = context;
        if (mProgressBar != null) {
            this.mProgressBar = mProgressBar;
            // The drawable is set as the background and then read back, so animationDrawable is
            // the same instance the view displays.
            this.mProgressBar.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.loading_web_animation,null));
            this.animationDrawable = (AnimationDrawable) this.mProgressBar.getBackground();
        }
    }

    /**
     * customerId must be a decimal integer string; otherwise Integer.parseInt throws
     * NumberFormatException, which the JSONException catch does not handle. The listener gets the
     * new order's id via optString, which yields an empty string when the response has no id.
     */
    public void createOrder(OnCreateOrderReceived listener, String customerId, JSONArray lineItems, String transactionId) {
        String url  = "https://shop.example/wp-json/wc/v3/orders?consumer_key="+consumer_key+"&consumer_secret="+consumer_secret;
        JSONObject data = new JSONObject();
        try {
            data.put("customer_id", Integer.parseInt(customerId));
            data.put("status", "completed");
            data.put("transaction_id", transactionId);
            data.put("payment_method", context.getResources().getString(R.string.payment_method));
            data.put("payment_method_title", context.getResources().getString(R.string.payment_method_title));
            data.put("set_paid", true);
            data.put("billing", getBilling());
            data.put("line_items", lineItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built once here and returned by the overridden getBody. The request itself
        // is constructed with a null JSON body, so without that override nothing would be sent.
        final String requestBody = data.toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, response -> listener.OnReceived(response.optString("id")), Throwable::printStackTrace) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return requestBody.getBytes(StandardCharsets.UTF_8);
            }
        };

        // Uses a 20 second timeout and zero retries, so a POST that times out is not resent by
        // Volley.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Initialize a new RequestQueue instance
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Add JsonObjectRequest to the RequestQueue
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Only the names and email come from the stored user; every address field and the phone are
     * sent as empty strings.
     */
    public final JSONObject getBilling() {
        UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(context);
        User user = userSharedPrefManager.getUser();
        JSONObject billing = new JSONObject();
        try {
            billing.put("first_name", user.getFirstname());
            billing.put("last_name", user.getLastname());
            billing.put("address_1", "");
            billing.put("address_2", "");
            billing.put("city", "");
            billing.put("state", "");
            billing.put("postcode", "");
            billing.put("country", "");
            billing.put("email", user.getEmail());
            billing.put("phone", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return billing;
    }

    /**
     * A JSONException anywhere stops the loop and returns the orders collected so far. For
     * example, if the third order lacks payment_method, the list holds only the first two. An
     * order with no line items is still added, but setProductId is not called for it.
     */
    public static List<Orders> parseResponseToOrdersUserInfo(JSONArray response) {
        List<Orders> allOrders = new ArrayList<>();
        try {
            for (int i = 0; i< response.length(); i++){
                JSONObject jsonObject = response.getJSONObject(i);
                Orders orders = new Orders();
                String paymentMethod = jsonObject.getString("payment_method");
                orders.setOrderId(jsonObject.getString("id"));
                orders.setStatus(jsonObject.getString("status"));
                orders.setPaymentMethod(paymentMethod);
                JSONArray lineItems = jsonObject.getJSONArray("line_items");
                if (lineItems.length() > 0) {
                    ArrayList<String> productsId = new ArrayList<>();
                    for (int j=0; j< lineItems.length(); j++) {
                        JSONObject lineItem = lineItems.getJSONObject(j);
                        productsId.add(lineItem.getString("product_id"));
                    }
                    orders.setProductId(productsId);
                }
                allOrders.add(orders);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return allOrders;
    }

    /**
     * With showProgressBar true, the constructor must have received an ImageView. A fresh drawable
     * is set before start so the animation begins on a new instance each call.
     */
    public void getOrderUser(OnOrdersUserReceived listener, boolean showProgressBar) {
        if (showProgressBar) {
            this.mProgressBar.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.loading_web_animation,null));
            this.animationDrawable = (AnimationDrawable) this.mProgressBar.getBackground();
            this.mProgressBar.setVisibility(View.VISIBLE);
            this.animationDrawable.start();
        }
        UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(context);
        // The customer filter uses the stored user id, so results belong to whichever user is
        // currently saved.
        String url  = "https://shop.example/wp-json/wc/v3/orders?customer="+userSharedPrefManager.getUserId()+"&consumer_key="+consumer_key+"&consumer_secret="+consumer_secret;
        // JsonArrayRequest is a request for fetching data as jsonArray response
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, (JSONArray) null,
                new OrdersServicesResponseListener(this, userSharedPrefManager, listener, showProgressBar),
                new OrdersServicesErrorListener(this, showProgressBar, listener)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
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
     * Receives the created order's id, or an empty string if the response carried none.
     */
    public interface OnCreateOrderReceived {
        public void OnReceived(String id);
    }

    /**
     * Receives the parsed orders on success and null on failure.
     */
    public interface OnOrdersUserReceived {
        void onReceived(List<Orders> orders);
    }

}
