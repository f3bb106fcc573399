package com.custom.lwp.TronLWP;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import java.lang.reflect.Proxy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stand-in for the device's wallpaper manager, which Robolectric lacks: it does the host's part, no more.
 * Finds the wallpaper as the picker does, starts its engine on a 480x800 surface, and prints which frame
 * was drawn where. Start it with: mvn test -Dtest=WallpaperHost
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {
    private static final Pattern FRAME = Pattern.compile("drawable/(n\\d+ at \\S+ with height=\\S+ and width=[\\d.]+)");

    /** The wallpaper that the picker lists: the service that answers the wallpaper intent, with its meta-data. */
    static WallpaperInfo find() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return new WallpaperInfo(context, context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
    }

    /** A 480x800 canvas whose draws can be read back. */
    static Canvas surface() {
        return new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
    }

    /** Creates the service that info names and its engine, hands it a surface drawing on canvas, and shows it. */
    static WallpaperService.Engine start(WallpaperInfo info, Canvas canvas) throws Exception {
        WallpaperService service = Robolectric.buildService(
                Class.forName(info.getServiceName()).asSubclass(WallpaperService.class)).create().get();
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, canvas.getWidth(), canvas.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** The last frame drawn on canvas and where, as "n01 at (0.0,160.0) with height=480.0 and width=480.0". */
    static String lastFrame(Canvas canvas) {
        Matcher matcher = FRAME.matcher(shadowOf(canvas).getDescription());
        String last = null;
        while (matcher.find()) {
            last = matcher.group(1);
        }
        return last;
    }

    @Test
    public void start() throws Exception {
        WallpaperInfo info = find();
        System.out.println(info.getServiceName() + ": " + info.loadDescription(RuntimeEnvironment.getApplication().getPackageManager()));
        Canvas canvas = surface();
        start(info, canvas);
        for (int i = 0; i < 5; i++) {
            System.out.println(lastFrame(canvas));
            ShadowLooper.idleMainLooper(1000 / LiveWallpaper.DEFAULT_FPS, MILLISECONDS);
        }
    }
}
