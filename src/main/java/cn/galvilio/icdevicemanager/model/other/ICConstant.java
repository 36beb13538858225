/*
 * Groups the package's shared vocabulary types: nested enums for states, device kinds, result
 * codes, user profile options and units, plus two callback interfaces. Four enums (weight unit,
 * ruler unit, ruler body part and kitchen unit) store an int code in a private final field and
 * expose it through getValue. Each of these also has a static switch that maps a code back to its
 * constant and returns null for any code not listed. The other enums carry no explicit code. Each
 * callback interface pairs the affected ICDevice with a result-code enum declared right after it.
 */
package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

public class ICConstant {
    /*
     * 设备连接状态
     * */
    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected,    //已连接
        ICDeviceConnectStateDisconnected, //已断开
    }

    /*
     * 设备通讯类型
     * */

    public enum ICDeviceCommunicationType {
        ICDeviceCommunicationTypeUnknown,
        ICDeviceCommunicationTypeConnect,
        ICDeviceCommunicationTypeBroadcast,
    }

    /*
     * 设备类型
     * */

    public enum ICDeviceType {
        ICDeviceTypeUnKnown,
        ICDeviceTypeWeightScale,
        ICDeviceTypeFatScale,
        ICDeviceTypeFatScaleWithTemperature,
        ICDeviceTypeKitchenScale,
        ICDeviceTypeRuler,
        ICDeviceTypeBalance,
    }

    /*
     * ble 状态
     * */

    public enum ICBleState {
        ICBleStateUnknown,
        ICBleStateUnsupported,
        ICBleStateUnauthorized,
        ICBleStatePoweredOff,
        ICBleStatePoweredOn,
        ICBleStateException,
    }


    /*
     * 设置回调结果
     * */

    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess,
        ICSettingCallBackCodeSDKNotInit,
        ICSettingCallBackCodeSDKNotStart,
        ICSettingCallBackCodeDeviceNotFound,
        ICSettingCallBackCodeFunctionIsNotSupport,
        ICSettingCallBackCodeDeviceDisConnected,
        ICSettingCallBackCodeInvalidParameter,
        ICSettingCallBackCodeFailed,
    }

    /*
     * sex
     * */

    public enum ICSexType {
        /**
         * ICSexTypeFemal is spelled as shown, and any lookup by name through Enum.valueOf(String)
         * must use this exact spelling.
         */
        ICSexTypeUnknown,
        ICSexTypeMale,
        ICSexTypeFemal,
    }

    /*
     * 秤的单位
     * */
    public enum ICWeightUnit {
        // no 0:kg, 1:lb, 2:st(st&lb), 3:斤
        /* 公斤 */
        ICWeightUnitKg(0),
        /* 磅 */
        ICWeightUnitLb(1),
        /* 英石 */
        ICWeightUnitSt(2),
        /* 斤 */
        ICWeightUnitJin(3);

        // 定义私有变量
        private final int value;

        // 构造函数，枚举类型只能为私有
        private ICWeightUnit(int inValue) {
            // Each constant passes its code here once, when the enum class is initialized; the
            // field is final, so the code never changes.
            this.value = inValue;
        }

        // get value data
        public int getValue() {
            return value;
        }

        /**
         * Overloads the implicit valueOf(String) that every enum has. ICWeightUnit.valueOf(1)
         * returns ICWeightUnitLb, while ICWeightUnit.valueOf("ICWeightUnitLb") goes by name. An
         * unknown code such as 4 falls out of the switch and yields null, so callers must check
         * the result before use.
         */
        public static ICWeightUnit valueOf(int value) {
            switch (value) {
                case 0:
                    return ICWeightUnitKg;
                case 1:
                    return ICWeightUnitLb;
                case 2:
                    return ICWeightUnitSt;
                case 3:
                    return ICWeightUnitJin;
            }
            return null;
        }
    }

    /*
     * Weight Scale : normal people or sportsman
     * */

    public enum ICPeopleType {
        ICPeopleTypeNormal,
        ICPeopleTypeSportman,
    }

    /*
     * Weight Scale : containWater or no containWater
     * */

    public enum ICBFAType {
        ICBFATypeContainWater,
        ICBFATypeNoContainWater,
    }

    /*
     * Ruler UNIT
     * */

    public enum ICRulerUnit {
        /**
         * Codes here start at 1, unlike ICWeightUnit and ICKitchenScaleUnit, which start at 0, so
         * a code of 0 maps to null for this enum.
         */
        ICRulerUnitCM(1),
        ICRulerUnitInch(2);

        // 定义私有变量
        private final int value;

        // 构造函数，枚举类型只能为私有
        private ICRulerUnit(int inValue) {
            this.value = inValue;
        }

        // get value data
        public int getValue() {
            return value;
        }

        /**
         * For example, valueOf(2) returns ICRulerUnitInch and valueOf(1) returns ICRulerUnitCM;
         * any other int, including 0, returns null.
         */
        public static ICRulerUnit valueOf(int value) {
            switch (value) {
                case 2:
                    return ICRulerUnitInch;
                case 1:
                    return ICRulerUnitCM;
            }
            return null;
        }
    }

    /*
     * Ruler body parts type
     * */

    public enum ICRulerBodyPartsType {
        /**
         * Codes 1 to 7 follow declaration order, so each constant's getValue equals its ordinal
         * plus one. The switch in valueOf must be kept in step if a part is added.
         */
        ICRulerPartsTypeShoulder(1),
        ICRulerPartsTypeBicep(2),
        ICRulerPartsTypeChest(3),
        ICRulerPartsTypeWaist(4),
        ICRulerPartsTypeHip(5),
        ICRulerPartsTypeThigh(6),
        ICRulerPartsTypeCalf(7);

        // 定义私有变量
        private final int value;

        // 构造函数，枚举类型只能为私有
        private ICRulerBodyPartsType(int inValue) {
            this.value = inValue;
        }

        // get value data
        public int getValue() {
            return value;
        }

        /**
         * Returns null for any code outside 1 to 7, for example valueOf(0) or valueOf(8).
         */
        public static ICRulerBodyPartsType valueOf(int value) {
            switch (value) {
                case 1:
                    return ICRulerPartsTypeShoulder;
                case 2:
                    return ICRulerPartsTypeBicep;
                case 3:
                    return ICRulerPartsTypeChest;
                case 4:
                    return ICRulerPartsTypeWaist;
                case 5:
                    return ICRulerPartsTypeHip;
                case 6:
                    return ICRulerPartsTypeThigh;
                case 7:
                    return ICRulerPartsTypeCalf;
            }
            return null;
        }
    }


    /*
     * kitchen scale UNIT Type
     * */

    public enum ICKitchenScaleUnit {
        ICKitchenScaleUnitG(0),
        ICKitchenScaleUnitMl(1),
        ICKitchenScaleUnitLb(2),
        ICKitchenScaleUnitOz(3);

        private final int value;

        private ICKitchenScaleUnit(int inValue) {
            this.value = inValue;
        }

        // get value data
        public int getValue() {
            return value;
        }

        /**
         * The lookup is named value rather than valueOf, unlike the other coded enums, so callers
         * write ICKitchenScaleUnit.value(3) to get ICKitchenScaleUnitOz. Codes outside 0 to 3
         * return null.
         */
        public static ICKitchenScaleUnit value(int value) {
            switch (value) {
                case 0:
                    return ICKitchenScaleUnitG;
                case 1:
                    return ICKitchenScaleUnitMl;
                case 2:
                    return ICKitchenScaleUnitLb;
                case 3:
                    return ICKitchenScaleUnitOz;
            }
            return null;
        }

    }

    /**
     * This enum has no int code and no lookup method; its constants are identified only by name or
     * ordinal.
     */
    public enum ICKitchenScaleNutritionFactType {
        ICKitchenScaleNutritionFactTypeCalorie,
        ICKitchenScaleNutritionFactTypeTotalCalorie,
        ICKitchenScaleNutritionFactTypeTotalFat,
        ICKitchenScaleNutritionFactTypeTotalProtein,
        ICKitchenScaleNutritionFactTypeTotalCarbohydrates,
        ICKitchenScaleNutritionFactTypeTotalFiber,
        ICKitchenScaleNutritionFactTypeTotalCholesterd,
        ICKitchenScaleNutritionFactTypeTotalSodium,
        ICKitchenScaleNutritionFactTypeTotalSugar,
        ICKitchenScaleNutritionFactTypeFat,
        ICKitchenScaleNutritionFactTypeProtein,
        ICKitchenScaleNutritionFactTypeCarbohydrates,
        ICKitchenScaleNutritionFactTypeFiber,
        ICKitchenScaleNutritionFactTypeCholesterd,
        ICKitchenScaleNutritionFactTypeSodium,
        ICKitchenScaleNutritionFactTypeSugar
    }

    /**
     * Implementations receive the device together with one ICAddDeviceCallBackCode describing the
     * outcome.
     */
    public interface ICAddDeviceCallBack {
        void onCallBack(ICDevice device, ICAddDeviceCallBackCode code);
    }

    public enum ICAddDeviceCallBackCode {
        ICAddDeviceCallBackCodeSuccess,
        ICAddDeviceCallBackCodeFailedAndSDKNotInit,
        ICAddDeviceCallBackCodeFailedAndExist,
        ICAddDeviceCallBackCodeFailedAndDeviceParamError,
    }

    /**
     * Mirrors ICAddDeviceCallBack for removal and reports the outcome through
     * ICRemoveDeviceCallBackCode.
     */
    public interface ICRemoveDeviceCallBack {
        void onCallBack(ICDevice device, ICRemoveDeviceCallBackCode code);
    }

    public enum ICRemoveDeviceCallBackCode {
        ICRemoveDeviceCallBackCodeSuccess,
        ICRemoveDeviceCallBackCodeFailedAndSDKNotInit,
        ICRemoveDeviceCallBackCodeFailedAndNotExist,
        ICRemoveDeviceCallBackCodeFailedAndDeviceParamError,
    }
}
