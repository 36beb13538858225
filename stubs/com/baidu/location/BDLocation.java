package com.baidu.location;

/**
 * Stand-in for a Baidu location fix, made from the parts of the amss.location setting
 * ("lat,lng,province,city,district,address"). The accuracy radius is not given, so it is 0.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(String[] parts) {
        latitude = Double.parseDouble(parts[0].trim());
        longitude = Double.parseDouble(parts[1].trim());
        city = parts[3].trim();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public float getRadius() {
        return 0;
    }
}
