package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;

/**
 * Stand-in for Baidu's geocoder (no network). It knows one place, the setting amss.location
 * ("lat,lng,province,city,district,address"), and answers on the main thread: a forward query in
 * that city whose address names that address finds lat,lng; a reverse query of that point names it
 * with the province, city and district, and the address as the first POI. Any other query, or any
 * query with the setting unset, finds nothing. destroy() drops the answers not yet given.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private static String[] setting() {
        String s = System.getProperty("amss.location", "");
        return s.isEmpty() ? null : s.split(",", 6);
    }

    private static LatLng point(String[] p) {
        return new LatLng(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
    }

    public void geocode(GeoCodeOption option) {
        String[] p = setting();
        boolean known = p != null && p[3].trim().equals(option.city)
                && option.address != null && option.address.contains(p[5].trim());
        GeoCodeResult result = new GeoCodeResult(known ? point(p) : null);
        handler.post(() -> listener.onGetGeoCodeResult(result));
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        String[] p = setting();
        ReverseGeoCodeResult result;
        LatLng at = option.location;
        if (p == null || at == null || at.latitude != point(p).latitude || at.longitude != point(p).longitude) {
            result = new ReverseGeoCodeResult(option.location, null, null);
        } else {
            ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
            address.province = p[2].trim();
            address.city = p[3].trim();
            address.district = p[4].trim();
            PoiInfo poi = new PoiInfo();
            poi.name = p[5].trim();
            result = new ReverseGeoCodeResult(option.location, address, Collections.singletonList(poi));
        }
        handler.post(() -> listener.onGetReverseGeoCodeResult(result));
    }
}
