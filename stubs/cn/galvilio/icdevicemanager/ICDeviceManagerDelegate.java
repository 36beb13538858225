package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Stand-in for the scale SDK's delegate: what the manager reports, on the main thread.
 */
public interface ICDeviceManagerDelegate {
    void onInitFinish(boolean success);

    void onBleState(ICConstant.ICBleState state);

    void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state);

    void onReceiveWeightData(ICDevice device, ICWeightData data);

    void onReceiveCoordData(ICDevice device, ICCoordData data);

    void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data);

    void onReceiveKitchenScaleData(ICDevice device, ICKitchenScaleData data);

    void onReceiveRulerData(ICDevice device, ICRulerData data);

    void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit);

    void onReceiveKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit unit);

    void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit);
}
