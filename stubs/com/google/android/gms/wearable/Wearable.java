package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' Wearable entry point: one in-process DataApi shared by the
 * phone companion and the watch face of this app.
 */
public final class Wearable {
    public static final Api API = new Api();
    public static final DataApi DataApi = new DataApi();
}
