package cn.galvilio.icdevicemanager.model.other;

import android.content.Context;

/**
 * Stand-in for the scale SDK's init settings.
 */
public class ICDeviceManagerConfig {
    public Context context;
}
