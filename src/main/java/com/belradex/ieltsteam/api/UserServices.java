/*
 * Registers a new shop customer with a JSON POST and reports the outcome through a string
 * callback. The caller's ImageView runs a frame animation while the request is in flight. The
 * constructor prepares that animation. createCustomer starts it, builds the body with getBilling,
 * sends the request, and stops the animation in either listener. Results come back as
 * "Created:<id>" on success or "Exists:<message>" when the server's error body carries a message;
 * otherwise a toast is shown.
 */
package com.belradex.ieltsteam.api;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belradex.ieltsteam.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class UserServices {

    public final Context context;

    public final ImageView mProgressBar;

    public final AnimationDrawable animationDrawable;

    /**
     * The loading drawable becomes the ImageView's background and is read back as an
     * AnimationDrawable. The resource must therefore be a frame animation, or the cast throws.
     */
    public UserServices(Context context, ImageView mProgressBar) {

        this.context = context;
        this.mProgressBar = mProgressBar;
        // loading animation shown while a request is running
        mProgressBar.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.loading_web_animation, null));
        animationDrawable = ((AnimationDrawable) mProgressBar.getBackground());
    }
    /**
     * Only name, email and phone carry data; every address field is sent as an empty string. A
     * JSONException is only printed, and whatever was filled so far is returned.
     */
    public final JSONObject getBilling(final String firstName, final String lastName, final String mail, final String phone){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("first_name", firstName);
            jsonObject.put("last_name", lastName);
            jsonObject.put("address_1", "" );
            jsonObject.put("address_2", "" );
            jsonObject.put("city", "");
            jsonObject.put("state", "");
            jsonObject.put("postcode", "");
            jsonObject.put("country", "");
            jsonObject.put("email", mail);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
    /**
     * The caller's progress view is shown and animated before any network work, and both listeners
     * hide it again.
     */
    public void createCustomer(final OrdersServices.OnCreateOrderReceived received, final String firstNameCustomer, final String lastNameCustomer, final String mailCustomer, final String userNameCustomer, final String passwordCustomer, final String phoneCustomer){

        mProgressBar.setVisibility(View.VISIBLE);
        animationDrawable.start();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("email", mailCustomer );
            jsonObject.put("first_name", firstNameCustomer );
            jsonObject.put("last_name", lastNameCustomer );
            jsonObject.put("username", userNameCustomer );
            jsonObject.put("password", passwordCustomer );
            jsonObject.put("billing", getBilling(firstNameCustomer,lastNameCustomer,mailCustomer,phoneCustomer) );

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is serialized once into a final string so the anonymous request subclass below
        // can send it.
        final String body = jsonObject.toString();

        // Passing a null JSON request and overriding getBody and getBodyContentType makes Volley
        // send the prebuilt body string as UTF-8 JSON.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://shop.example/wp-json/wc/v3/customers?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET",
                (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String id = response.getString("id");
                            // The id from the response is prefixed, so an id of 57 reaches the
                            // callback as "Created:57".
                            received.OnReceived("Created:" + id);
                            mProgressBar.setVisibility(View.GONE);
                            animationDrawable.stop();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgressBar.setVisibility(View.GONE);
                        animationDrawable.stop();

                        // Without a network response s stays empty. A body that is not JSON, or
                        // lacks "message", is reset to empty by the catch. Both cases end in the
                        // toast.
                        String s = "";
                        try {
                            // no response body on timeouts or connection errors
                            if (error.networkResponse != null) {
                                s = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                JSONObject jsonObject = new JSONObject(s);
                                s = jsonObject.getString("message");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            s = "";
                        }
                        // Any server error whose body has a non-empty "message" is reported as
                        // "Exists:" followed by that message, whatever the status code.
                        if(!s.isEmpty()) {
                            String customer = s;
                            received.OnReceived("Exists:" + customer);
                        }else {
                            Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body.getBytes(StandardCharsets.UTF_8);
            }

        };
        // Twenty-second timeout with zero retries, so Volley sends the create request at most
        // once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        Volley.newRequestQueue(context).add(jsonObjectRequest);
    }

}
