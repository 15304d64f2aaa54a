package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Wearable DataApi, working in one process: putDataItem hands every listener
 * added one TYPE_CHANGED event for the item, as the data layer does between phone and watch.
 */
public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    private final List<DataListener> mListeners = new ArrayList<>();

    public void addListener(GoogleApiClient client, DataListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        mListeners.remove(listener);
    }

    public void putDataItem(GoogleApiClient client, PutDataRequest request) {
        DataItem item = new DataItem(request.getPath(), request.getDataMap());
        for (DataListener listener : new ArrayList<>(mListeners)) {
            listener.onDataChanged(new DataEventBuffer(Collections.singletonList(new DataEvent(item))));
        }
    }
}
