package com.google.android.gms.wearable;

/**
 * Stand-in for the Wearable PutDataRequest: what DataApi.putDataItem hands on. The data layer of
 * stubs/ delivers every put at once, so setUrgent changes nothing.
 */
public class PutDataRequest {
    private final String mPath;
    private final DataMap mDataMap;

    PutDataRequest(String path, DataMap dataMap) {
        mPath = path;
        mDataMap = dataMap;
    }

    public PutDataRequest setUrgent() {
        return this;
    }

    String getPath() {
        return mPath;
    }

    DataMap getDataMap() {
        return mDataMap;
    }
}
