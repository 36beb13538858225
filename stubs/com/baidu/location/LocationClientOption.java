package com.baidu.location;

/**
 * Stand-in for Baidu's location options. The stand-in client reports from a setting, so the
 * options change nothing.
 */
public class LocationClientOption {
    /**
     * Only Hight_Accuracy exists here; Baidu's enum also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int ms) {
    }

    public void setIsNeedAddress(boolean b) {
    }

    public void setOpenGps(boolean b) {
    }

    public void setLocationNotify(boolean b) {
    }

    public void setIsNeedLocationDescribe(boolean b) {
    }

    public void setIsNeedLocationPoiList(boolean b) {
    }

    public void setIgnoreKillProcess(boolean b) {
    }

    public void SetIgnoreCacheException(boolean b) {
    }

    public void setEnableSimulateGps(boolean b) {
    }

    public void setNeedDeviceDirect(boolean b) {
    }

    public void setIsNeedAltitude(boolean b) {
    }

    public void setOpenAutoNotifyMode() {
    }

    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int sensitivity) {
    }
}
