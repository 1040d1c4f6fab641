package com.calverel.calleridtracker.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: setup state, own country code and number, reported numbers.
 */
public class SettingsHelper {

    SharedPreferences preferences;

    public SettingsHelper(Context context){
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key){
        return preferences.getBoolean(key, false);
    }

    public String getString(String key){
        return preferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value){
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value){
        preferences.edit().putString(key, value).apply();
    }
}
