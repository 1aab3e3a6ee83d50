/*
 * Fetches the latest update version for this app with a single GET request and passes the raw
 * response string to a callback the caller supplies. The request goes onto a new Volley queue
 * built from the stored context. The error listener is empty, so the callback runs only when a
 * response arrives.
 */
package com.belradex.ieltsteam.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class UpdateVersionAppService {
    public final Context context;

    public static final String URL = "https://updates.example/MTWebService.asmx/"
            + "GetLastUpdateVersionByAppName?appName=IELTSTeam";

    public UpdateVersionAppService(Context context){
        this.context = context;
    }

    public void getUpdateVersionApp(final OnUpdateVersionAppReceived result) {

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                URL,
                response -> result.OnReceived(response),
                error-> {

                }
        );

        // Eight-second timeout and zero retries, so one slow attempt ends the request with no
        // callback.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(context).add(stringRequest);

    }

    public interface OnUpdateVersionAppReceived {
        void OnReceived(String response);
    }
}
