package cn.galvilio.icdevicemanager.model.device;

/**
 * Stand-in for the scale SDK's device handle, known by its MAC address.
 */
public class ICDevice {
    private String macAddr;

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }
}
