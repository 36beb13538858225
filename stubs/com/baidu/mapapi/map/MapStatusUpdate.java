package com.baidu.mapapi.map;

/**
 * Stand-in for a Baidu camera change: the camera state to move to.
 */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
