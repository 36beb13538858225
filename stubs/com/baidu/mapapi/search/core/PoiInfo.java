package com.baidu.mapapi.search.core;

/**
 * Stand-in for a Baidu point of interest.
 */
public class PoiInfo {
    public String name;
}
