/*
 * Holds one ruler reading as a mutable value object: two distance values with their own precision
 * numbers, the unit and body-part enums from ICConstant, a time stamp and a stabilized flag. Every
 * field is public and also has a plain getter and setter, so both paths read and write the same
 * state, with no checks and no conversion between the in and cm values. clone gives a
 * field-by-field copy; the two enum fields point at shared constants, so the copy can be changed
 * without affecting the original.
 */
package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICRulerData implements Cloneable {

    public double distance_in;
    public double distance_cm;
    public int precision_in;
    public int precision_cm;
    public ICConstant.ICRulerUnit unit;
    public long time;
    public boolean isStabilized;
    public ICConstant.ICRulerBodyPartsType partsType;

    @Override
    public ICRulerData clone() {
        ICRulerData o = null;
        try {
            o = (ICRulerData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public boolean isStabilized() {
        return isStabilized;
    }

    public void setStabilized(boolean stabilized) {
        isStabilized = stabilized;
    }

    public double getDistance_in() {
        return distance_in;
    }

    public void setDistance_in(double distance_in) {
        this.distance_in = distance_in;
    }

    public double getDistance_cm() {
        return distance_cm;
    }

    public void setDistance_cm(double distance_cm) {
        this.distance_cm = distance_cm;
    }

    public int getPrecision_in() {
        return precision_in;
    }

    public void setPrecision_in(int precision_in) {
        this.precision_in = precision_in;
    }

    public int getPrecision_cm() {
        return precision_cm;
    }

    public void setPrecision_cm(int precision_cm) {
        this.precision_cm = precision_cm;
    }

    public ICConstant.ICRulerUnit getUnit() {
        return unit;
    }

    public void setUnit(ICConstant.ICRulerUnit unit) {
        this.unit = unit;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ICConstant.ICRulerBodyPartsType getPartsType() {
        return partsType;
    }

    public void setPartsType(ICConstant.ICRulerBodyPartsType partsType) {
        this.partsType = partsType;
    }

}
