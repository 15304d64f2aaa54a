package com.google.android.gms.wearable;

/**
 * Stand-in for the Wearable DataEvent: a changed data item, as the data layer of stubs/ reports it.
 */
public class DataEvent {
    public static final int TYPE_CHANGED = 1;

    private final DataItem mItem;

    DataEvent(DataItem item) {
        mItem = item;
    }

    public int getType() {
        return TYPE_CHANGED;
    }

    public DataItem getDataItem() {
        return mItem;
    }
}
