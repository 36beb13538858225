package cn.galvilio.icdevicemanager.model.device;

/**
 * Stand-in for the scale SDK's scan result: MAC address and signal strength in dBm.
 */
public class ICScanDeviceInfo {
    private final String macAddr;
    private final int rssi;

    public ICScanDeviceInfo(String macAddr, int rssi) {
        this.macAddr = macAddr;
        this.rssi = rssi;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public int getRssi() {
        return rssi;
    }
}
