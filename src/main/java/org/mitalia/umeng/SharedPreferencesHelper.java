/*
 * Stores and reads string values in a private preferences file named by the caller; both methods
 * take Object but cast it to String.
 */
package org.mitalia.umeng;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Object getSharedPreference(String key, Object defaultValue) {
        return sharedPreferences.getString(key, (String) defaultValue);
    }

    public void put(String key, Object value) {
        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        sharedPreferences.edit().putString(key, (String) value).apply();
    }
}
