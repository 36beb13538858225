package cn.galvilio.icdevicemanager.model.data;

/**
 * Stand-in for the scale SDK's kitchen-scale data; the app reads none of it.
 */
public class ICKitchenScaleData {
}
