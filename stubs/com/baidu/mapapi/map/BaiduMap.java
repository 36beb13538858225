package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map: keeps the camera and location data, draws nothing. It reports itself
 * loaded at once, and a camera move to a new centre ends in onMapStatusChangeFinish, as a
 * finished animation would; callbacks come on the main thread.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus mapStatus;
    private MyLocationData locationData;
    private OnMapStatusChangeListener statusListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng old = mapStatus == null ? null : mapStatus.target;
        mapStatus = update.status;
        LatLng now = mapStatus.target;
        boolean moved = old == null ? now != null
                : now == null || old.latitude != now.latitude || old.longitude != now.longitude;
        if (moved && statusListener != null) {
            MapStatus status = mapStatus;
            handler.post(() -> statusListener.onMapStatusChangeFinish(status));
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** Removes overlays; the stand-in draws none. */
    public void clear() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        handler.post(callback::onMapLoaded);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }
}
