package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for a Baidu forward-geocoding query. The stand-in answers from a setting, so the query
 * text changes nothing.
 */
public class GeoCodeOption {
    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        return this;
    }
}
