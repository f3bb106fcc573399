package com.custom.lwp.TronLWP;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The wallpaper's settings: its frames per second and size, kept in the default shared preferences. */
public class LiveWallpaperSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
