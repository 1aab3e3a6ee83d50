/*
 * Fetches the latest notification as a JSON array with one Volley GET and hands the response to a
 * NotificationServicesListener built from this object and the caller's receiver. Errors are only
 * printed.
 */
package com.belradex.ieltsteam.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;

public class NotificationServices {

    public final Context context;
    public static final String URL = "https://notify.example/NotificationWebService.asmx/GetLastNotificationTest";

    public NotificationServices(Context context) {
        this.context = context;
    }

    public void getLastNotification(OnLastNotificationReceived listener) {
        // Initialize a new JsonArrayRequest instance
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, URL, (JSONArray) null, new NotificationServicesListener(this, listener), Throwable::printStackTrace);
        // An 8000 ms timeout with zero retries means a slow or failed request is tried once and
        // then goes to the error callback, which only prints the stack trace.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                8000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created on every call rather than reused across calls.
        RequestQueue queue = Volley.newRequestQueue(context);
        // Add JsonArrayRequest to the RequestQueue
        queue.add(jsonArrayRequest);

    }

    /**
     * It has no methods, but the response listener casts it to LastNotificationReceiver, so only
     * that implementation can be passed in.
     */
    public interface OnLastNotificationReceived {

    }

}
