package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Stand-in for the Wearable DataItem: its uri ends in the path it was put at, and it holds the
 * DataMap that was put.
 */
public class DataItem {
    private final Uri mUri;
    final DataMap mDataMap;

    DataItem(String path, DataMap dataMap) {
        mUri = new Uri.Builder().scheme("wear").authority("local").path(path).build();
        mDataMap = dataMap;
    }

    public Uri getUri() {
        return mUri;
    }
}
