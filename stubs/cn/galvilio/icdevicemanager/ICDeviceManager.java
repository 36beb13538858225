package cn.galvilio.icdevicemanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Field;

import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

/**
 * Stand-in for the body-fat scale SDK (no Bluetooth). A scan finds the scales in amss.scale.mac
 * (comma list) with the signals in amss.scale.rssi; an added scale connects and, 2 s later, sends
 * the stable reading in amss.scale.reading (ICWeightData field=value pairs, comma separated).
 * Everything is reported on the main thread.
 */
public class ICDeviceManager {
    private static final ICDeviceManager SHARED = new ICDeviceManager();
    /** Request code HomeActivity routes back to the scale flow. */
    private static final int PERMISSION_REQUEST = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ICDeviceManagerDelegate delegate;
    private Runnable scan;
    private Runnable reading;

    public static ICDeviceManager shared() {
        return SHARED;
    }

    /** Location (BLE scanning needs it), and from Android 12 the Bluetooth scan/connect ones. */
    private static String[] permissions() {
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static boolean checkBlePermission(Context context) {
        for (String p : permissions()) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestBlePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, permissions(), PERMISSION_REQUEST);
    }

    public void setDelegate(ICDeviceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void updateUserInfo(ICUserInfo info) {
    }

    public void initMgrWithConfig(ICDeviceManagerConfig config) {
        handler.post(() -> delegate.onInitFinish(true));
    }

    public void scanDevice(ICScanDeviceDelegate callback) {
        stopScan();
        String macs = System.getProperty("amss.scale.mac", "");
        String[] rssi = System.getProperty("amss.scale.rssi", "").split(",");
        scan = () -> {
            if (macs.isEmpty()) {
                return;
            }
            String[] mac = macs.split(",");
            for (int i = 0; i < mac.length; i++) {
                String r = i < rssi.length ? rssi[i].trim() : "";
                callback.onScanResult(new ICScanDeviceInfo(mac[i].trim(), r.isEmpty() ? 0 : Integer.parseInt(r)));
            }
        };
        handler.post(scan);
    }

    public void stopScan() {
        handler.removeCallbacks(scan);
    }

    public void addDevice(ICDevice device, ICConstant.ICAddDeviceCallBack callback) {
        handler.removeCallbacks(reading);
        handler.post(() -> {
            callback.onCallBack(device, ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess);
            delegate.onDeviceConnectionChanged(device, ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
        });
        String setting = System.getProperty("amss.scale.reading", "");
        if (setting.isEmpty()) {
            return;
        }
        reading = () -> delegate.onReceiveWeightData(device, parse(setting));
        handler.postDelayed(reading, 2000);
    }

    public void removeDevice(ICDevice device, ICConstant.ICRemoveDeviceCallBack callback) {
        handler.removeCallbacks(reading);
        handler.post(() -> callback.onCallBack(device, device == null
                ? ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndDeviceParamError
                : ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess));
    }

    /** "weight_kg=65.2,bodyFatPercent=22.5,bmr=1500" into a stable reading. */
    private static ICWeightData parse(String setting) {
        ICWeightData data = new ICWeightData();
        try {
            for (String pair : setting.split(",")) {
                String[] kv = pair.split("=");
                Field f = ICWeightData.class.getField(kv[0].trim());
                String v = kv[1].trim();
                f.set(data, f.getType() == int.class ? Integer.valueOf(v)
                        : f.getType() == long.class ? Long.valueOf(v) : (Object) Double.valueOf(v));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("amss.scale.reading: " + setting, e);
        }
        data.isStabilized = true;
        return data;
    }
}
