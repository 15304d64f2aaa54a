package com.google.android.gms.wearable;

/**
 * Stand-in for the Wearable DataMapItem: gives the DataMap a data item holds.
 */
public class DataMapItem {
    private final DataMap mDataMap;

    private DataMapItem(DataMap dataMap) {
        mDataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item.mDataMap);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
