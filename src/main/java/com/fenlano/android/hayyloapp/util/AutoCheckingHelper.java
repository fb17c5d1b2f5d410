/*
 * Holds geofence check-in state for client locations in one lazily created instance. It keeps
 * three collections keyed by client id: the full client list set by addClientLocationList, a map
 * of locations currently checked, and a map of entered clients. The entered map is restored from
 * SharedPreferences as Gson JSON when the instance is built. It is written back only by
 * saveEnteredClientMap, so in-memory changes to it are lost unless saved. Three other keys in the
 * same preferences file record the single client being visited. The static isOnEnterGeofence flag
 * is kept apart from the instance.
 */
package com.fenlano.android.hayyloapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoCheckingHelper {
    private static final String TAG = "AutoCheckingHelper";
    /**
     * Replaced wholesale by addClientLocationList; lookups by id scan it in order.
     */
    private List<ClientLocationData> clientLocationList = new ArrayList<>();
    /**
     * Client id to currently checked location, kept in memory only.
     */
    private Map<String, ClientLocationData> currentLocationMap = new HashMap<>();
    /**
     * Client id to entered location, persisted through saveEnteredClientMap and restored by the
     * constructor.
     */
    private Map<String, ClientLocationData> enteredClientMap = new HashMap<>();
    private static boolean isOnEnterGeofence;
    /**
     * Name of the preferences file shared by the saved entered map and the visiting-client keys.
     */
    private final String SHARE_REFERENCE_ENTERED_CLIENT_SAVE_KEY = "share_reference_entered_client_save_key";
    private final String SHARE_REFERENCE_ENTERED_CLIENT_VALUE_NAME = "share_reference_entered_client_value_name";
    private final String VISITING_CLIENT_ID_KEY = "visiting_client_id_key";
    private final String VISITING_CLIENT_NAME_KEY = "visiting_client_name_key";
    private final String VISITING_CLIENT_AVATAR_KEY = "visiting_client_avatar_key";
    private Context context;

    public static boolean isOnEnterGeofence() {
        return isOnEnterGeofence;
    }

    public static void setIsOnEnterGeofence(boolean onEnterGeofence) {
        isOnEnterGeofence = onEnterGeofence;
    }


    /**
     * Lazily created. The application context of the first call's context is kept for every later call.
     */
    public static AutoCheckingHelper ourInstance;

    /**
     * The context must be set before loadEnteredClientMap runs, because that method reads it. An
     * absent or empty saved value leaves an empty map.
     */
    private AutoCheckingHelper(Context context) {
        this.context = context.getApplicationContext();
        if (loadEnteredClientMap() != null) {
            this.enteredClientMap = loadEnteredClientMap();
        } else {
            this.enteredClientMap = new HashMap<>();
        }
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static AutoCheckingHelper getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new AutoCheckingHelper(context);
        }
        return ourInstance;
    }

    public Map<String, ClientLocationData> getCurrentLocationMap() {
        return this.currentLocationMap;
    }

    public Map<String, ClientLocationData> getEnteredClientMap() {
        return this.enteredClientMap;
    }

    /**
     * Clears before adding, so the list ends up holding exactly the argument's elements.
     */
    public void addClientLocationList(List<ClientLocationData> list) {
        this.clientLocationList.clear();
        this.clientLocationList.addAll(list);
    }

    /**
     * Returns the first client whose id equals ID, or null. A null ID throws, since equals is
     * called on it.
     */
    public ClientLocationData getClientLocationById(String ID) {

        for (ClientLocationData clientLocationData : this.clientLocationList) {
            if (ID.equals(clientLocationData.clientID)) {
                return clientLocationData;
            }
        }
        return null;
    }

    public List<ClientLocationData> getClientLocationList() {
        return clientLocationList;
    }

    /**
     * Works like getClientLocationById but also puts the match into the entered map. It returns
     * null and changes nothing when no client has that id.
     */
    public ClientLocationData addEnteredLocation(String ID) {
        for (ClientLocationData data : this.clientLocationList) {
            if (ID.equals(data.clientID)) {
                this.enteredClientMap.put(data.clientID, data);
                return data;
            }
        }
        return null;
    }

    public void addCurrentLocation(ClientLocationData data) {
        // Keyed by clientID, so a second location with the same id replaces the first.
        this.currentLocationMap.put(data.clientID, data);
        LogEx.d(TAG, "addCurrentLocation: " + data.clientID);
    }

    public void removeCurrentLocation(ClientLocationData data) {
        this.removeCurrentLocation(data.clientID);

    }

    public void removeCurrentLocation(String id) {
        this.currentLocationMap.remove(id);
        LogEx.d(TAG, "removeCurrentLocation: " + id);
    }

    public void removeAllCurrentLocation() {
        this.currentLocationMap.clear();
        LogEx.d(TAG, "clearCurrentLocation");
    }

    public ClientLocationData getCheckedClientLocation(String ID) {
        // Null when the id is not checked in.
        return this.currentLocationMap.get(ID);
    }

    public void addEnteredClient(ClientLocationData data) {
        this.enteredClientMap.put(data.clientID, data);
    }

    /**
     * Serialises the whole entered map into one string under a single key. apply writes it
     * asynchronously.
     */
    public void saveEnteredClientMap() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_REFERENCE_ENTERED_CLIENT_SAVE_KEY, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            Gson gson = new Gson();
            String json = gson.toJson(enteredClientMap);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(SHARE_REFERENCE_ENTERED_CLIENT_VALUE_NAME);
            editor.putString(SHARE_REFERENCE_ENTERED_CLIENT_VALUE_NAME, json);
            editor.apply();
        }
    }

    /**
     * Returns null, not an empty map, when nothing is stored, and the constructor relies on that
     * to fall back to a new map.
     */
    public HashMap<String, ClientLocationData> loadEnteredClientMap() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_REFERENCE_ENTERED_CLIENT_SAVE_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String clientMapString = sharedPreferences.getString(SHARE_REFERENCE_ENTERED_CLIENT_VALUE_NAME, "");
        Type type = new TypeToken<HashMap<String, ClientLocationData>>() {
        }.getType();
        if (android.text.TextUtils.isEmpty(clientMapString)) {
            return null;
        } else {
            return gson.fromJson(clientMapString, type);
        }

    }

    //clear all information
    public void clearClientLocationList() {
        if (clientLocationList != null) {
            this.clientLocationList.clear();
        }
    }

    public void clearCurrentLocationMap() {
        if (currentLocationMap != null) {
            this.currentLocationMap.clear();
        }
    }

    /**
     * Clears memory only. The saved copy stays until removeEnteredMapData runs or a later
     * saveEnteredClientMap overwrites it.
     */
    public void clearEnteredClientMap() {
        if (enteredClientMap != null) {
            this.enteredClientMap.clear();
        }
    }
    public void removeEnteredClientMap(String clientID){
        // Null or empty ids are ignored, and unknown ids leave the map unchanged.
        if(enteredClientMap != null && !TextUtils.isEmpty(clientID)){
            this.enteredClientMap.remove(clientID);
        }
    }
    public void removeEnteredMapData() {
        // Deletes only the saved JSON; the in-memory entered map is left as it is.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_REFERENCE_ENTERED_CLIENT_SAVE_KEY, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().remove(SHARE_REFERENCE_ENTERED_CLIENT_VALUE_NAME).apply();
        }
    }

    //visiting client
    public void saveClientVisiting(String clientID, String clientName, String clientAvatar) {
        // Only one visiting client is kept, so each call overwrites the previous record.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_REFERENCE_ENTERED_CLIENT_SAVE_KEY, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(VISITING_CLIENT_ID_KEY, clientID);
            editor.putString(VISITING_CLIENT_NAME_KEY, clientName);
            editor.putString(VISITING_CLIENT_AVATAR_KEY, clientAvatar);
            editor.apply();
        }
    }

    public ClientLocationData getClientVisiting() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_REFERENCE_ENTERED_CLIENT_SAVE_KEY, Context.MODE_PRIVATE);
        // Needs both the id and name keys, while a missing avatar simply comes back null. The
        // result is a new object built from preferences, not one taken from the lists.
        if (sharedPreferences.contains(VISITING_CLIENT_ID_KEY) && sharedPreferences.contains(VISITING_CLIENT_NAME_KEY)) {
            ClientLocationData clientLocationData = new ClientLocationData();
            clientLocationData.clientID = sharedPreferences.getString(VISITING_CLIENT_ID_KEY, null);
            clientLocationData.clientName = sharedPreferences.getString(VISITING_CLIENT_NAME_KEY, null);
            clientLocationData.clientAvatar = sharedPreferences.getString(VISITING_CLIENT_AVATAR_KEY, null);
            return clientLocationData;
        } else {
            LogEx.e(TAG, "getClientVisiting not available");
            return null;
        }

    }

    public void removeClientVisiting() {
        // Removes all three visiting keys together, so getClientVisiting returns null afterwards.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_REFERENCE_ENTERED_CLIENT_SAVE_KEY, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(VISITING_CLIENT_ID_KEY);
            editor.remove(VISITING_CLIENT_NAME_KEY);
            editor.remove(VISITING_CLIENT_AVATAR_KEY);
            editor.apply();
        }
    }
}
