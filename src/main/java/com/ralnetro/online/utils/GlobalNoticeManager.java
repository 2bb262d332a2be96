/*
 * Fetches a notice from a remote JSON endpoint through Volley and reports it to the caller. One
 * shared instance owns the request queue, and each checkForNotice call queues a fresh GET whose
 * JSON result is turned into a GlobalNotice or an error message for the callback.
 */
package com.ralnetro.online.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralnetro.online.model.GlobalNotice;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalNoticeManager {

    private static final String TAG = "GlobalNoticeManager";
    /**
     * Read once when the class loads; if the system property is unset, the built-in default
     * address is used.
     */
    private static final String NOTICE_API_URL =
            System.getProperty("notice.api.url", "https://notices.example");

    private static GlobalNoticeManager instance;
    private RequestQueue requestQueue;

    public interface NoticeCheckCallback {
        void onNoticeChecked(GlobalNotice notice);
        void onError(String error);
    }

    private GlobalNoticeManager(Context context) {
        // Uses the application context so the long-lived queue does not keep an Activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls create only one instance; any context passed after
     * the first call is ignored.
     */
    public static synchronized GlobalNoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalNoticeManager(context);
        }
        return instance;
    }

    public void checkForNotice(NoticeCheckCallback callback) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                NOTICE_API_URL, 
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            GlobalNotice globalNotice = new GlobalNotice();
                            // Each getter throws JSONException when its key is absent or cannot be
                            // converted, so a missing field sends onError and never a partly
                            // filled notice.
                            globalNotice.setActive(response.getBoolean("active"));
                            globalNotice.setMessage(response.getString("message"));
                            globalNotice.setGifUrl(response.getString("gif_url"));
                            globalNotice.setContactLink(response.getString("contact_link"));
                            
                            callback.onNoticeChecked(globalNotice);
                        } catch (JSONException e) {
                            Log.e(TAG, "Error parsing notice data", e);
                            callback.onError("Failed to parse notice data");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Error fetching notice", error);
                        callback.onError("Failed to fetch notice: " + error.getMessage());
                    }
                });

        // Turns off caching so every check reaches the server instead of replaying an earlier
        // notice.
        jsonObjectRequest.setShouldCache(false);

        requestQueue.add(jsonObjectRequest);
    }
}
