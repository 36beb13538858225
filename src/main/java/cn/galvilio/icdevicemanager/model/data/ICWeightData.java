/*
 * Carries one scale reading: weight in several unit-named fields with matching int precision
 * values, a time stamp and a stabilized flag, plus a block of body-composition results. All fields
 * are public, and each also has a getter and setter that read or assign it directly, so there is
 * no derived state and no conversion between units. A new instance starts with every number at
 * zero and isStabilized false. clone copies all fields, which are primitives, into an independent
 * object.
 */
package cn.galvilio.icdevicemanager.model.data;

public class ICWeightData implements Cloneable {

    /**
     * The weight fields are independent: setting weight_kg does not update weight_lb, weight_st or
     * weight_st_lb, so whoever fills the object must set each one it needs.
     */
    public double weight_kg;
    public double weight_lb;
    /**
     * weight_st takes an int, unlike the other weight fields, so a caller holding a double must
     * convert it before calling setWeight_st.
     */
    public int weight_st;
    public double weight_st_lb;
    public int precision_kg;
    public int precision_lb;
    public int precision_st_lb;
    public long time;
    public boolean isStabilized;

    /**
     * These are body-composition results; all are double except bmr, which is int. Any of them
     * that is never set stays at 0, which cannot be told apart from a stored zero.
     */
    public double bmi;
    public double bodyFatPercent;
    public double subcutaneousFatPercent;
    public double visceralFat;
    public double musclePercent;
    public int bmr;
    public double boneMass;
    public double moisturePercent;
    public double physicalAge;
    public double proteinPercent;
    public double smPercent;
    public double temperature;
    public double imp;


    /**
     * The explicit no-argument constructor adds nothing to Java's defaults, so every field begins
     * at 0 or false.
     */
    public ICWeightData() {
    }
    /**
     * super.clone() does a field-by-field copy, and because every field is a primitive the copy
     * shares nothing with the original. The catch cannot trigger while Cloneable is implemented,
     * but if it did the method would return null.
     */
    @Override
    public ICWeightData clone() {
        ICWeightData o = null;
        try {
            o = (ICWeightData) super.clone();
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

    public double getWeight_kg() {
        return weight_kg;
    }

    public void setWeight_kg(double weight_kg) {
        this.weight_kg = weight_kg;
    }

    public double getWeight_lb() {
        return weight_lb;
    }

    public void setWeight_lb(double weight_lb) {
        this.weight_lb = weight_lb;
    }

    public int getWeight_st() {
        return weight_st;
    }

    public void setWeight_st(int weight_st) {
        this.weight_st = weight_st;
    }

    public double getWeight_st_lb() {
        return weight_st_lb;
    }

    public void setWeight_st_lb(double weight_st_lb) {
        this.weight_st_lb = weight_st_lb;
    }

    public int getPrecision_kg() {
        return precision_kg;
    }

    public void setPrecision_kg(int precision_kg) {
        this.precision_kg = precision_kg;
    }

    public int getPrecision_lb() {
        return precision_lb;
    }

    public void setPrecision_lb(int precision_lb) {
        this.precision_lb = precision_lb;
    }

    public int getPrecision_st_lb() {
        return precision_st_lb;
    }

    public void setPrecision_st_lb(int precision_st_lb) {
        this.precision_st_lb = precision_st_lb;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getBodyFatPercent() {
        return bodyFatPercent;
    }

    public void setBodyFatPercent(double bodyFatPercent) {
        this.bodyFatPercent = bodyFatPercent;
    }

    public double getSubcutaneousFatPercent() {
        return subcutaneousFatPercent;
    }

    public void setSubcutaneousFatPercent(double subcutaneousFatPercent) {
        this.subcutaneousFatPercent = subcutaneousFatPercent;
    }

    public double getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public double getMusclePercent() {
        return musclePercent;
    }

    public void setMusclePercent(double musclePercent) {
        this.musclePercent = musclePercent;
    }

    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public double getBoneMass() {
        return boneMass;
    }

    public void setBoneMass(double boneMass) {
        this.boneMass = boneMass;
    }

    public double getMoisturePercent() {
        return moisturePercent;
    }

    public void setMoisturePercent(double moisturePercent) {
        this.moisturePercent = moisturePercent;
    }

    public double getPhysicalAge() {
        return physicalAge;
    }

    public void setPhysicalAge(double physicalAge) {
        this.physicalAge = physicalAge;
    }

    public double getProteinPercent() {
        return proteinPercent;
    }

    public void setProteinPercent(double proteinPercent) {
        this.proteinPercent = proteinPercent;
    }

    public double getSmPercent() {
        return smPercent;
    }

    public void setSmPercent(double smPercent) {
        this.smPercent = smPercent;
    }

    public double getImp() {
        return imp;
    }

    public void setImp(double imp) {
        this.imp = imp;
    }
}
