package com.calronex.appname.helpers;

import com.calronex.appname.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps a map of strings in SplashScreen.sharedPreferences, as JSON text under the given key.
 */
public class HashmapUtility {

    public void saveHashMap(String key, HashMap<String, String> map) {
        SplashScreen.sharedPreferences.edit().putString(key, new JSONObject(map).toString()).apply();
    }

    /**
     * The map stored under key, or null when nothing is stored there.
     */
    public HashMap<String, String> getHashMap(String key) {
        String json = SplashScreen.sharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                map.put(name, jsonObject.getString(name));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
