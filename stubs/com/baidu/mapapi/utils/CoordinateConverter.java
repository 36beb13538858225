package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's coordinate converter. Stand-in fixes and maps share one coordinate system,
 * so convert() gives back the point unchanged.
 */
public class CoordinateConverter {
    public enum CoordType {
        COMMON
    }

    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public LatLng convert() {
        return coord;
    }
}
