/*
 * Holds the profile settings for one person as public fields with preset defaults: height, weight
 * and age, sex, and the unit, people-type and BFA-type choices taken from ICConstant enums.
 * Getters and setters assign the fields directly, with no range or null checks. clone makes a
 * shallow copy, and toString formats every field into one line.
 */
package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICUserInfo implements Cloneable {
    /**
     * height and age are boxed Integer rather than int, so setHeight and setAge accept null,
     * unlike the primitive weight.
     */
    public Integer height = 172; //cm
    public double weight = 60.0; //kg
    public Integer age = 24;
    public ICConstant.ICSexType sex = ICConstant.ICSexType.ICSexTypeMale;
    public ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;
    public ICConstant.ICRulerUnit rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
    public ICConstant.ICKitchenScaleUnit kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
    public ICConstant.ICPeopleType peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
    public ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeContainWater;

    /**
     * The shallow copy is independent in practice: Integer values and enum constants are
     * immutable, and the remaining field is a double.
     */
    @Override
    public ICUserInfo clone() {
        ICUserInfo o = null;
        try {
            o = (ICUserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public ICConstant.ICBFAType getBfaType() {
        return bfaType;
    }

    public void setBfaType(ICConstant.ICBFAType bfaType) {
        this.bfaType = bfaType;
    }

    public ICConstant.ICPeopleType getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(ICConstant.ICPeopleType peopleType) {
        this.peopleType = peopleType;
    }

    public ICConstant.ICSexType getSex() {
        return sex;
    }

    public void setSex(ICConstant.ICSexType sex) {
        this.sex = sex;
    }

    public ICConstant.ICWeightUnit getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(ICConstant.ICWeightUnit weightUnit) {
        this.weightUnit = weightUnit;
    }

    public ICConstant.ICRulerUnit getRulerUnit() {
        return rulerUnit;
    }

    public void setRulerUnit(ICConstant.ICRulerUnit rulerUnit) {
        this.rulerUnit = rulerUnit;
    }

    public ICConstant.ICKitchenScaleUnit getKitchenUnit() {
        return kitchenUnit;
    }

    public void setKitchenUnit(ICConstant.ICKitchenScaleUnit kitchenUnit) {
        this.kitchenUnit = kitchenUnit;
    }

    /**
     * %02f keeps the default six decimals, so the default weight 60.0 prints as 60.000000. %d on a
     * null height or age prints null rather than failing.
     */
    public String toString() {
        return String.format("weight:%02f,height:%d,age:%d,sex:%s, weightUnit=%s, rulerUnit=%s,kitchenUnit=%s,bfa=%s, people=%s", weight, height, age, sex, weightUnit, rulerUnit, kitchenUnit, bfaType, peopleType);
    }

}
