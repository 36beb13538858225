package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;

/**
 * Stand-in for Baidu's geocoder (no network). Answers, on the main thread, from the setting
 * amss.location ("lat,lng,province,city,district,address"): a forward query finds lat,lng; a
 * reverse query names its point with the province, city and district, and the address as the
 * first POI. With the setting unset nothing is found.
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

    private static String[] setting() {
        String s = System.getProperty("amss.location", "");
        return s.isEmpty() ? null : s.split(",", 6);
    }

    public void geocode(GeoCodeOption option) {
        String[] p = setting();
        GeoCodeResult result = new GeoCodeResult(p == null ? null
                : new LatLng(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())));
        handler.post(() -> listener.onGetGeoCodeResult(result));
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        String[] p = setting();
        ReverseGeoCodeResult result;
        if (p == null) {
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
