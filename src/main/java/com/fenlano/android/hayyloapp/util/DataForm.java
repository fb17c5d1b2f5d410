package com.fenlano.android.hayyloapp.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The values a screen was opened with: an intent's extras (an activity's own intent) or a
 * fragment's arguments. Reads go to the intent or bundle itself, so a value removed here is gone
 * for every later reader. A null intent or bundle reads as empty.
 */
public class DataForm {
    private final Intent intent;
    private final Bundle bundle;

    public DataForm(Intent intent) {
        this.intent = intent;
        this.bundle = null;
    }

    public DataForm(Activity activity) {
        this(activity.getIntent());
    }

    public DataForm(Bundle bundle) {
        this.intent = null;
        this.bundle = bundle;
    }

    /** The intent's extras (a copy) or the bundle; null when there are none. */
    public Bundle getBundle() {
        return intent != null ? intent.getExtras() : bundle;
    }

    public boolean containsKey(String key) {
        Bundle values = getBundle();
        return values != null && values.containsKey(key);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /** defaultValue when the key is missing or holds null. */
    public String getString(String key, String defaultValue) {
        Bundle values = getBundle();
        return values != null ? values.getString(key, defaultValue) : defaultValue;
    }

    /** The string under key; throws IllegalArgumentException when the key is missing. */
    public String getStringException(String key) {
        checkKey(key);
        return getString(key);
    }

    public int getInt(String key) {
        Bundle values = getBundle();
        return values != null ? values.getInt(key) : 0;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Bundle values = getBundle();
        return values != null ? values.getBoolean(key, defaultValue) : defaultValue;
    }

    public float getFloat(String key) {
        Bundle values = getBundle();
        return values != null ? values.getFloat(key) : 0f;
    }

    /** The float under key; throws IllegalArgumentException when the key is missing. */
    public float getKeyFloatException(String key) {
        checkKey(key);
        return getFloat(key);
    }

    public long getLong(String key) {
        Bundle values = getBundle();
        return values != null ? values.getLong(key) : 0L;
    }

    public <T extends Parcelable> T getParcelable(String key) {
        Bundle values = getBundle();
        return values != null ? values.<T>getParcelable(key) : null;
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        Bundle values = getBundle();
        return values != null ? values.<T>getParcelableArrayList(key) : null;
    }

    public Serializable getSerializableExtra(String key) {
        Bundle values = getBundle();
        return values != null ? values.getSerializable(key) : null;
    }

    /** Takes the value out of the intent or bundle. */
    public void remove(String key) {
        if (intent != null) {
            intent.removeExtra(key);
        } else if (bundle != null) {
            bundle.remove(key);
        }
    }

    public void removeExtra(String key) {
        remove(key);
    }

    private void checkKey(String key) {
        if (!containsKey(key)) {
            throw new IllegalArgumentException("No value for " + key);
        }
    }
}
