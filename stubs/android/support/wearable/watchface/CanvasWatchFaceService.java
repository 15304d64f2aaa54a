package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

/**
 * Plain stand-in for the Wear watch-face host class CanvasWatchFaceService (no registry serves
 * it). The host that runs the face calls the Engine's callbacks in a watch's order; the Engine
 * keeps the visibility and ambient state it was given, and invalidate() draws onDraw on the
 * SurfaceHolder handed to onCreate.
 */
public abstract class CanvasWatchFaceService extends Service {

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class Engine {
        private SurfaceHolder mHolder;
        private boolean mVisible = false;
        private boolean mAmbient = false;

        public void onCreate(SurfaceHolder holder) {
            mHolder = holder;
        }

        public void setWatchFaceStyle(WatchFaceStyle style) {
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onSurfaceCreated(SurfaceHolder holder) {
        }

        public void onSurfaceDestroyed(SurfaceHolder holder) {
        }

        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mAmbient = inAmbientMode;
        }

        public void onTimeTick() {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onDestroy() {
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public boolean isVisible() {
            return mVisible;
        }

        public boolean isInAmbientMode() {
            return mAmbient;
        }

        public void invalidate() {
            Canvas canvas = mHolder.lockCanvas();
            if (canvas == null) return;
            onDraw(canvas, mHolder.getSurfaceFrame());
            mHolder.unlockCanvasAndPost(canvas);
        }
    }
}
