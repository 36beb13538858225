/*
 * Holds a left/right split reading as two int percentages, a time stamp and a stabilized flag,
 * exposed both as public fields and through getters and setters that write the same fields without
 * checks.
 */
package cn.galvilio.icdevicemanager.model.data;

public class ICWeightCenterData implements Cloneable {
    /**
     * Nothing enforces that leftPercent and rightPercent add up to any total or stay within a
     * range.
     */
    public int leftPercent;
    public int rightPercent;
    public long time;
    public boolean isStabilized;

    @Override
    public ICWeightCenterData clone() {
        ICWeightCenterData o = null;
        try {
            o = (ICWeightCenterData) super.clone();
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getLeftPercent() {
        return leftPercent;
    }

    public void setLeftPercent(int leftPercent) {
        this.leftPercent = leftPercent;
    }

    public int getRightPercent() {
        return rightPercent;
    }

    public void setRightPercent(int rightPercent) {
        this.rightPercent = rightPercent;
    }
}
