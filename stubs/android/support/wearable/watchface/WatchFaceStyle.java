package android.support.wearable.watchface;

import android.app.Service;

/**
 * Plain stand-in for the Wear watch-face host class WatchFaceStyle: the style a face asks its
 * host for. The stand-in host of stubs/ draws no system UI, so the style holds nothing.
 */
public class WatchFaceStyle {

    public static class Builder {
        public Builder(Service service) {
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle();
        }
    }
}
