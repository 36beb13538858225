package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's camera-change factory.
 */
public class MapStatusUpdateFactory {
    /**
     * This stub's new status has zoom 0, unlike Baidu's newLatLng, which keeps the current zoom.
     */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(new MapStatus.Builder().target(latLng).build());
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
