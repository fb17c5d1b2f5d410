/*
 * Lazily creates one Volley request queue for the whole process and tags each request added to it.
 */
package com.fenlano.android.hayyloapp.conn;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue.
 */
public class VolleyHelper {
    private static VolleyHelper instance;
    private final RequestQueue requestQueue;

    private VolleyHelper(Context context) {
        // The application context is kept, so the long-lived queue never holds on to an Activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two first calls cannot build two queues; after the first call, the context
     * argument is ignored.
     */
    public static synchronized VolleyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // Volley's cancelAll(tag) can later drop every queued request carrying this tag.
        request.setTag(tag);
        requestQueue.add(request);
    }
}
