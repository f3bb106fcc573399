/*
 * Checks the picker's view of the wallpaper and the engine's timing. At the default fps, frames
 * change every 40 ms and wrap after n300. They stop while the wallpaper is hidden and after
 * destroy, and resume at once when it is shown.
 */
package com.custom.lwp.TronLWP;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    /**
     * A square frame fitted to the 480-wide canvas is 480x480, with top (800 - 480) / 2 = 160.
     */
    private static final String WHOLE = " at (0.0,160.0) with height=480.0 and width=480.0";

    @Test
    public void pickerFindsTheWallpaperWithItsDescriptionAndSettings() throws Exception {
        WallpaperInfo info = WallpaperHost.find();
        assertEquals(LiveWallpaper.class.getName(), info.getServiceName());
        assertEquals("com.custom.lwp.TronLWP.LiveWallpaperSettings", info.getSettingsActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.description),
                info.loadDescription(RuntimeEnvironment.getApplication().getPackageManager()));
    }

    @Test
    public void framesAdvanceInOrderAtTheFpsWrapAndPauseWhileInvisible() throws Exception {
        Canvas canvas = WallpaperHost.surface();
        WallpaperService.Engine engine = WallpaperHost.start(WallpaperHost.find(), canvas);
        assertEquals("n01" + WHOLE, WallpaperHost.lastFrame(canvas));
        // Start drew n01 at time zero; the next draw is due at 40 ms.
        ShadowLooper.idleMainLooper(39, MILLISECONDS);
        assertEquals("n01" + WHOLE, WallpaperHost.lastFrame(canvas));
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals("n02" + WHOLE, WallpaperHost.lastFrame(canvas));
        // 298 more ticks take n02 to n300.
        ShadowLooper.idleMainLooper(298 * 40, MILLISECONDS);
        assertEquals("n300" + WHOLE, WallpaperHost.lastFrame(canvas));
        ShadowLooper.idleMainLooper(40, MILLISECONDS);
        assertEquals("n01" + WHOLE, WallpaperHost.lastFrame(canvas));

        engine.onVisibilityChanged(false);
        // Hiding removed the posted frame, so a second later the canvas holds the same draws.
        String drawn = shadowOf(canvas).getDescription();
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(drawn, shadowOf(canvas).getDescription());
        engine.onVisibilityChanged(true);
        // Showing draws n02 at once, the frame after the wrap to n01.
        assertEquals("n02" + WHOLE, WallpaperHost.lastFrame(canvas));

        engine.onDestroy();
        drawn = shadowOf(canvas).getDescription();
        // Destroy removed the posted frame too, so nothing more is drawn.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(drawn, shadowOf(canvas).getDescription());
    }
}
