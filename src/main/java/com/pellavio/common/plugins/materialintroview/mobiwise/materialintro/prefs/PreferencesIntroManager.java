/*
 * Stores an intro display state for each id as an int in private SharedPreferences: 0 not shown, 1
 * showing, 2 shown. The single shared instance is created lazily from the first context passed in.
 * Writes use apply, so they are saved asynchronously.
 */
package com.pellavio.common.plugins.materialintroview.mobiwise.materialintro.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manager For Showcase states with preferences
 */
public class PreferencesIntroManager {

    private static final String PREFERENCES_NAME = "material_intro_preferences_int";
    private SharedPreferences sharedPreferences;
    private static final int NOT_SHOW = 0;
    private static final int SHOWING = 1;
    private static final int SHOWED = 2;
    static PreferencesIntroManager preferencesIntroManager;

    private PreferencesIntroManager(Context context){
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
    }


    public boolean isDisplayed(String id){
        // Ids never written, reset ones, and all ids after resetAll clears every key read as
        // NOT_SHOW.
        int state = sharedPreferences.getInt(id,NOT_SHOW);
        if(state == SHOWED)return true;
        else return false;
    }

    public boolean isDisplaying(String id){
        int state = sharedPreferences.getInt(id,NOT_SHOW);
        if(state == SHOWING)return true;
        else return false;
    }

    public void setDisplayed(String id){
        sharedPreferences.edit().putInt(id,SHOWED).apply();
    }

    public void setDisplaying(String id){
        sharedPreferences.edit().putInt(id,SHOWING).apply();
    }

    public void reset(String id){
        sharedPreferences.edit().putInt(id,NOT_SHOW).apply();
    }

    public void resetAll(){
        sharedPreferences.edit().clear().apply();
    }

    public static PreferencesIntroManager getInstance(Context context){
        // Later calls ignore their context argument and return the instance built on the first
        // call.
        if(preferencesIntroManager == null)
            preferencesIntroManager = new PreferencesIntroManager(context);
        return preferencesIntroManager;
    }
}
