package cn.galvilio.icdevicemanager.model.data;

/**
 * Stand-in for the scale SDK's balance-coordinate data; the app reads none of it.
 */
public class ICCoordData {
}
