package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for a Baidu forward-geocoding query: the city to search in and the address text.
 */
public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
