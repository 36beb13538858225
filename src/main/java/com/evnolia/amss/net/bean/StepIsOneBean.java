/*
 * Holds one day's step record: an int state, equipment and phone text, time, step count, distance,
 * kcal and fat burned as text, and three doubles. Setters exist for phone, time, steps, distance,
 * kcal, burn_fat and weight, so those can be overwritten after parsing. step_state, equipment and
 * the two parameter values keep the reply's values.
 */
package com.evnolia.amss.net.bean;

/** Reply of GET Step/is_step: the user's step record of today. */
public class StepIsOneBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int step_state;
        private String equipment;
        private String step_phone;
        private String time;
        private String step_num;
        private String distance;
        private String kcal;
        private String burn_fat;
        /**
         * These three are doubles and read 0.0 when absent, so dividing by one of them yields
         * Infinity or NaN instead of throwing.
         */
        private double parameter_motion;
        private double parameter_fat;
        private double weight;

        public int getStep_state() { return step_state; }
        public String getEquipment() { return equipment; }
        public String getStep_phone() { return step_phone; }
        public void setStep_phone(String step_phone) { this.step_phone = step_phone; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getStep_num() { return step_num; }
        public void setStep_num(String step_num) { this.step_num = step_num; }
        public String getDistance() { return distance; }
        public void setDistance(String distance) { this.distance = distance; }
        public String getKcal() { return kcal; }
        public void setKcal(String kcal) { this.kcal = kcal; }
        public String getBurn_fat() { return burn_fat; }
        public void setBurn_fat(String burn_fat) { this.burn_fat = burn_fat; }
        public double getParameter_motion() { return parameter_motion; }
        public double getParameter_fat() { return parameter_fat; }
        public double getWeight() { return weight; }
        public void setWeight(double weight) { this.weight = weight; }
    }
}
