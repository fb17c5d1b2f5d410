/*
 * Fetches the logged-in user's clients from the CLIENT_LIST endpoint and keeps them in one
 * process-wide list. On success, the same list goes to AutoCheckingHelper and LocationDataHelper,
 * and one geofence is registered per client. Only then is the listener told. updatePostList and
 * updateFillterList both just run this fetch. getListSocialPost builds post targets from the
 * cached list, so it is empty until a fetch has succeeded.
 */
package com.fenlano.android.hayyloapp.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ListClientLocationRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialPostToTypeList;
import com.fenlano.android.hayyloapp.util.geofences_module.GeofencesManager;
import com.fenlano.android.hayyloapp.util.geofences_module.NamedGeofences;
import com.fenlano.android.hayyloapp.util.listener.SocialFeedLiveListListenner;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists the live screens share, kept for the whole process: the worker's clients with their
 * positions (CLIENT_LIST), which the manual check-in picks from and whose homes are the geofences.
 */
public class SocialFeedLiveListHelper {
    private static final String TAG = "SocialFeedLiveListHelper";
    private static SocialFeedLiveListHelper instance;
    private final Context context;
    private final List<ClientLocationData> locationList = new ArrayList<>();

    private SocialFeedLiveListHelper(Context context) {
        // Only the application context is kept, so holding this object for the whole process does
        // not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public static SocialFeedLiveListHelper getInstance(Context context) {
        // A different application context gives a new instance with an empty list, dropping
        // whatever an earlier fetch cached.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SocialFeedLiveListHelper(context);
        }
        return instance;
    }

    public List<ClientLocationData> getLocationList() {
        // Returns the live list itself, so callers see it replaced in place by each successful
        // fetch.
        return locationList;
    }

    /** Whom a worker's post can be about (ArticleFragment): his clients, as updatePostList fetched them. */
    public List<SocialPostToTypeList> getListSocialPost() {
        List<SocialPostToTypeList> list = new ArrayList<>();
        for (ClientLocationData client : locationList) {
            // clientID must be a decimal integer, as in "42" to 42; any other text makes parseInt
            // throw and aborts the whole list.
            list.add(new SocialPostToTypeList(client.clientName, Integer.parseInt(client.clientID)));
        }
        return list;
    }

    /** The lists a post goes to: the worker's clients. */
    public void updatePostList(SocialFeedLiveListListenner listener) {
        updateLocationList(listener);
    }

    /** The lists the feed filters by: the worker's clients. */
    public void updateFillterList(SocialFeedLiveListListenner listener) {
        updateLocationList(listener);
    }

    /**
     * Fetches the worker's clients; AutoCheckingHelper and LocationDataHelper get them, and
     * GeofencesManager registers a geofence at each client's home (id: the client's id).
     */
    public void updateLocationList(final SocialFeedLiveListListenner listener) {
        ListClientLocationRequest body = new ListClientLocationRequest();
        // The numeric user id is turned into a string by concatenating it with the empty literal.
        body.setUserID(LoginHelper.userId() + "");
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(context, HttpSharedPreference.BaseAPIKind.CLIENT_LIST),
                ResponseContainer.class, null, body, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // On a server-reported error, the cached list and the other helpers are left as
                // they were, and only onFail is called.
                if (response.hasError()) {
                    listener.onFail();
                    return;
                }
                List<ClientLocationData> clients = response.getResponse(ClientLocationResponse.class).getClientData();
                // Clearing before adding replaces the cache rather than appending, so repeated
                // fetches do not duplicate clients.
                locationList.clear();
                locationList.addAll(clients);
                // The helpers and geofences are updated before onSuccess, so the listener already
                // sees the new data everywhere.
                AutoCheckingHelper.getInstance(context).addClientLocationList(clients);
                LocationDataHelper.getInstance().setLocationServerList(clients);
                registerGeofences(clients);
                listener.onSuccess();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures also end in onFail, so the listener gets exactly one
                // callback per fetch and must not be null.
                listener.onFail();
            }
        });
        VolleyHelper.getInstance(context).addToRequestQueue(request, "TAG_NAME_GET_LOCATION_LIST");
    }

    private void registerGeofences(List<ClientLocationData> clients) {
        List<NamedGeofences> geofences = new ArrayList<>();
        for (ClientLocationData client : clients) {
            NamedGeofences geofence = new NamedGeofences();
            // The client id doubles as the geofence id, which lets a geofence event be matched
            // back to its client.
            geofence.id = client.clientID;
            geofence.name = client.clientName;
            geofence.latitude = client.latitude;
            geofence.longitude = client.longitude;
            geofences.add(geofence);
        }
        GeofencesManager manager = GeofencesManager.getInstance();
        // init runs each time, before any geofence is added, binding the manager to this helper's
        // application context.
        manager.init(context);
        // The registration outcome is only logged; the fetch's listener is never told whether
        // geofences were registered.
        manager.addListGeofence(geofences, new GeofencesManager.GeofenceControllerListener() {
            @Override
            public void onGeofencesUpdated() {
                LogEx.d(TAG, "geofences registered");
            }

            @Override
            public void onError() {
                LogEx.e(TAG, "geofences not registered");
            }
        });
    }
}
