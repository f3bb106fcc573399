/*
 * Loops a live wallpaper through the image resources n01 to n300, one per tick. Settings in the
 * default shared preferences become a tick delay and a size factor, read at creation and on each
 * change. Every draw posts the next one on a main-looper handler. Hiding the wallpaper or
 * destroying the engine stops the loop by removing that post, and showing it draws at once.
 */
package com.custom.lwp.TronLWP;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/** Plays the frames R.drawable.n01 to n300 in a loop, at the fps and size of the settings. */
public class LiveWallpaper extends WallpaperService {
    /**
     * Used when fps is absent, not a number, zero or negative; 25 fps gives a 40 ms delay.
     */
    static final int DEFAULT_FPS = 25;

    @Override
    public Engine onCreateEngine() {
        return new FrameEngine();
    }

    class FrameEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawNext = this::drawFrame;
        private SharedPreferences preferences;
        private SurfaceHolder holder;
        /**
         * Resource id of the next frame; stepping it by one relies on n01 to n300 having
         * consecutive ids.
         */
        private int frame = R.drawable.n01;
        private long delay;
        private float size;
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
            preferences = PreferenceManager.getDefaultSharedPreferences(LiveWallpaper.this);
            preferences.registerOnSharedPreferenceChangeListener(this);
            // Loads delay and size before the first draw; visible is still false here, so nothing
            // is posted yet.
            onSharedPreferenceChanged(preferences, null);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            int fps;
            try {
                fps = Integer.parseInt(preferences.getString("fps", String.valueOf(DEFAULT_FPS)));
            } catch (NumberFormatException e) {
                fps = DEFAULT_FPS;
            }
            // fps 10 gives 100 ms; 0 and an unparsable empty string both give 40 ms.
            delay = 1000 / (fps > 0 ? fps : DEFAULT_FPS);
            size = Float.parseFloat(preferences.getString("size", "1"));
            if (visible) {
                // Replaces the pending frame so only one stays queued and the new delay counts
                // from now.
                handler.removeCallbacks(drawNext);
                handler.postDelayed(drawNext, delay);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            holder = surfaceHolder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            holder = surfaceHolder;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawNext);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawNext);
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        /** Draws the current frame, black around it, as large as fits times the size, centred. */
        private void drawFrame() {
            // A direct call from onVisibilityChanged would otherwise leave two draws queued.
            handler.removeCallbacks(drawNext);
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), frame);
                    // A square frame on a 480x800 canvas at size 1 becomes 480x480 at top 160; at
                    // size 0.5 it becomes 240x240 at (120, 280).
                    float scale = size * Math.min((float) canvas.getWidth() / bitmap.getWidth(),
                            (float) canvas.getHeight() / bitmap.getHeight());
                    float width = bitmap.getWidth() * scale, height = bitmap.getHeight() * scale;
                    float left = (canvas.getWidth() - width) / 2, top = (canvas.getHeight() - height) / 2;
                    canvas.drawColor(Color.BLACK);
                    canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), null);
                } finally {
                    // Returns the canvas even if decoding or drawing throws.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            frame = frame == R.drawable.n300 ? R.drawable.n01 : frame + 1;
            handler.postDelayed(drawNext, delay);
        }
    }
}
