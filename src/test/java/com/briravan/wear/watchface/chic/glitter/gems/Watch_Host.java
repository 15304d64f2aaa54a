package com.briravan.wear.watchface.chic.glitter.gems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * Does Wear's part for tests and the start example: creates the watch face service, hands its
 * engine a square screen (a SurfaceHolder drawing into a bitmap) and calls it in a watch's order.
 */
class Watch_Host implements SurfaceHolder {
    final Bitmap bitmap;
    int frames = 0;
    WatchFace_Canvas_Service service;
    CanvasWatchFaceService.Engine engine;

    Watch_Host(int size) {
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    /** Starts the face as a watch does and lets a second pass, so the art is loaded. */
    static Watch_Host start(boolean round) {
        Watch_Host host = new Watch_Host(400);
        host.service = Robolectric.buildService(WatchFace_Canvas_Service.class).create().get();
        host.engine = host.service.onCreateEngine();
        host.engine.onCreate(host);
        host.engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        host.engine.onSurfaceCreated(host);
        host.engine.onVisibilityChanged(true);
        idle(1000);
        return host;
    }

    static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
    @Override public Surface getSurface() { return null; }
}
