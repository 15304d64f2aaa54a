/*
 * Holds the string constants both ends of the configuration sync share: PATH is the data path and
 * each KEY_ constant names one setting under it. Sender and receiver must match exactly, so
 * changing a string orphans settings written under the old one.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

public final class Companion_SYNC_Commons {
    // Data path used to sync the watch face configuration
    public static final String PATH = "/com.briravan.wear.watchface.chic.glitter.gems.config";

    public static final String KEY_FON = "KEY_FON";
    public static final String KEY_BRULL_POINT = "KEY_BRULL_POINT";

    public static final String KEY_DrawGemsEdge = "KEY_DrawGemsEdge";
    public static final String KEY_DrawFlares = "KEY_DrawFlares";
    public static final String KEY_DrawLeafDecor = "KEY_DrawLeafDecor";

    public static final String KEY_GEM_CENTER = "KEY_GEM_CENTER";
    public static final String KEY_GEM_FLOWER = "KEY_GEM_FLOWER";
    public static final String KEY_GEM_PIN = "KEY_GEM_PIN";

    public static final String KEY_DisableAllExtras = "KEY_DisableAllExtras";
}
