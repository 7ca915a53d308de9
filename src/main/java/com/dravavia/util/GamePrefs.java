/*
 * Stores game settings in one private SharedPreferences file, reached through a lazily created
 * singleton. The getters return fixed defaults when a key is unset: 0 chips, 0 boot, sound on,
 * name "Guest" and an empty profile picture. Each setter commits at once through one shared
 * Editor.
 */
package com.dravavia.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class GamePrefs {
    /**
     * Created on the first getInstance call; later calls return it whatever context they pass.
     */
    public static GamePrefs instance;
    String prefsName = "spite!_!&!_!malice";
    public String soundKey = "sound";
    public String firstRunKey = "userType";
    public String nameKey = "name";
    String chipsKey = "chips";
    String bootKey = "boot";
    String adsKey = "ads";
    String profilePictureKey = "pp";
    public SharedPreferences preferences;
    /**
     * Created once and reused by every setter; each put is followed by an immediate commit.
     */
    public SharedPreferences.Editor editor;

    private GamePrefs(Context context) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static GamePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new GamePrefs(context);
        }
        return instance;
    }

    public final void setChips(long j) {
        // commit writes synchronously on the calling thread.
        editor.putLong(chipsKey, j).commit();
    }

    public final long getChips() {
        return preferences.getLong(chipsKey, 0);
    }

    public final void setBoot(long j) {
        editor.putLong(bootKey, j).commit();
    }

    public final long getBoot() {
        return preferences.getLong(bootKey, 0);
    }


    public final boolean isSoundEnabled() {
        return preferences.getBoolean(soundKey, true);
    }

    public final String getName() {
        return preferences.getString(nameKey, "Guest");
    }


    public final void setProfilePicture(String str) {
        editor.putString(profilePictureKey, str).commit();
    }

    public final String getProfilePicture() {
        return preferences.getString(profilePictureKey, "");
    }
}
