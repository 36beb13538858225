package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location client (no GPS or network). start() and requestLocation() each
 * report one fix, on the main thread, from the setting amss.location
 * ("lat,lng,province,city,district,address"); with the setting unset nothing is reported. stop()
 * drops the fixes not yet reported.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unregisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        requestLocation();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void requestLocation() {
        handler.post(() -> {
            String setting = System.getProperty("amss.location", "");
            if (setting.isEmpty()) {
                return;
            }
            BDLocation location = new BDLocation(setting.split(",", 6));
            for (BDAbstractLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
        });
    }
}
