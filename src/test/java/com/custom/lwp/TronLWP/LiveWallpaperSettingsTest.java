/*
 * Opens the settings activity that the wallpaper's metadata names and checks its defaults. It then
 * edits fps and size while the engine runs, and reads which frame is drawn a second later.
 */
package com.custom.lwp.TronLWP;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;

import android.app.WallpaperInfo;
import android.graphics.Canvas;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {
    private final Canvas canvas = WallpaperHost.surface();

    @Test
    public void valuesSavedOnTheSettingsScreenChangeTheRunningWallpaper() throws Exception {
        WallpaperInfo info = WallpaperHost.find();
        PreferenceActivity settings = Robolectric.buildActivity(
                Class.forName(info.getSettingsActivity()).asSubclass(PreferenceActivity.class)).setup().get();
        assertEquals(settings.getString(R.string.settings_title), settings.getTitle());
        EditTextPreference fps = (EditTextPreference) settings.findPreference("fps");
        ListPreference size = (ListPreference) settings.findPreference("size");
        // The screen's defaults agree with DEFAULT_FPS and a size of 1.
        assertEquals("25", fps.getText());
        assertEquals("1", size.getValue());
        WallpaperHost.start(info, canvas);

        size.setValue("0.5");
        fps.setText("10");
        // fps 10 means a 100 ms delay, so ten frames follow n01 in the second; size 0.5 halves the
        // 480x480 frame and centres it.
        assertFrameAfterASecond("n11 at (120.0,280.0) with height=240.0 and width=240.0");
        fps.setText("");
        // An empty fps fails to parse and falls back to 25 fps, so 25 frames at 40 ms take n11 to
        // n36.
        assertFrameAfterASecond("n36 at (120.0,280.0) with height=240.0 and width=240.0");
        fps.setText("10");
        // fps 0 also falls back to 25, so n36 advances by 25 to n61.
        fps.setText("0");
        assertFrameAfterASecond("n61 at (120.0,280.0) with height=240.0 and width=240.0");
    }

    /** The settings screen moves the clock a little as it saves, so frames are counted over a second. */
    private void assertFrameAfterASecond(String frame) {
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(frame, WallpaperHost.lastFrame(canvas));
    }
}
