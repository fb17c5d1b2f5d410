package com.fenlano.android.hayyloapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.LocationLocal;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * When the worker last checked in at each client: the times this device stamped (saved in
 * SharedPreferences as JSON) and the times the server reported in its client list. A re-entry at a
 * client is checked in again only when these are old enough (OnArrivalActivity.doValidateCheckin).
 */
public class LocationDataHelper {
    private static final String PREF = "location_data_helper";
    private static final String KEY_LOCAL = "location_local_list";
    private static LocationDataHelper instance;
    private final Context context = FenlanoApplication.getContext();
    private Map<String, LocationLocal> local;
    private final Map<String, LocationLocal> server = new HashMap<>();

    public static LocationDataHelper getInstance() {
        if (instance == null || instance.context != FenlanoApplication.getContext()) {
            instance = new LocationDataHelper();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    private Map<String, LocationLocal> local() {
        if (local == null) {
            String json = prefs().getString(KEY_LOCAL, "");
            local = TextUtils.isEmpty(json) ? new HashMap<String, LocationLocal>()
                    : new Gson().<Map<String, LocationLocal>>fromJson(json, new TypeToken<HashMap<String, LocationLocal>>() {
            }.getType());
        }
        return local;
    }

    public LocationLocal getLocationLocal(String id) {
        return local().get(id);
    }

    public LocationLocal getLocationServer(String id) {
        return server.get(id);
    }

    /** Replaces the client's earlier stamp. */
    public void addLocationLocal(LocationLocal locationLocal) {
        local().put(locationLocal.getUserId(), locationLocal);
    }

    public void saveLocationLocalList() {
        prefs().edit().putString(KEY_LOCAL, new Gson().toJson(local())).apply();
    }

    /** The server's last check-in of each client of its list. */
    public void setLocationServerList(List<ClientLocationData> clients) {
        server.clear();
        for (ClientLocationData data : clients) {
            if (!TextUtils.isEmpty(data.lastCheckIn)) {
                LocationLocal l = new LocationLocal();
                l.setUserId(data.clientID);
                l.setDataLocal(data.lastCheckIn);
                server.put(data.clientID, l);
            }
        }
    }
}
