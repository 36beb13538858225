package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Stand-in for a Baidu reverse-geocoding answer: the queried point, its address parts and nearby
 * POIs (null when nothing was found).
 */
public class ReverseGeoCodeResult {
    private final LatLng location;
    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail, List<PoiInfo> poiList) {
        this.location = location;
        this.addressDetail = addressDetail;
        this.poiList = poiList;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
