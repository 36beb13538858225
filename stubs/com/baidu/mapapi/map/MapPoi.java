package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for a tapped Baidu map POI. The stand-in map has no POIs to tap, so none is made.
 */
public class MapPoi {
    public LatLng getPosition() {
        return null;
    }
}
