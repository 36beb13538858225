package cn.galvilio.icdevicemanager.callback;

import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;

/**
 * Stand-in for the scale SDK's scan callback: one call per scale found.
 */
public interface ICScanDeviceDelegate {
    void onScanResult(ICScanDeviceInfo info);
}
