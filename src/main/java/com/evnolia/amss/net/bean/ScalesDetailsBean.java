/*
 * Holds one weighing result: twelve measures kept as text, each paired with an int state field,
 * plus time, remind text, height, age and sex. Values are read through getters only. The inner
 * DataBean is Serializable but the outer wrapper is not, so only the inner object can go through
 * Java serialization.
 */
package com.evnolia.amss.net.bean;

import java.io.Serializable;

/** Reply of POST Bodyfat/body_info: one weighing with all its measures. */
public class ScalesDetailsBean {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * Serialization works because every field is a String, int or double. Adding a field of a
     * non-serializable type would make writing it throw NotSerializableException. No
     * serialVersionUID is declared, so changing the fields changes the computed one, and objects
     * written before the change will fail to read back.
     */
    public static class DataBean implements Serializable {
        private String weight;
        private String bodyfat;
        private String bmi;
        private String muscle;
        private String body_age;
        private String moisture;
        private String bmr;
        private String protein;
        private String skinfat;
        private String visceralfat;
        /**
         * This pairs with bone_state, and body_age pairs with bodyage_state. The state names do
         * not always repeat the measure name exactly.
         */
        private String bone_num;
        private String score;
        private int weight_state;
        private int bodyfat_state;
        private int bmi_state;
        private int muscle_state;
        private int bodyage_state;
        private int moisture_state;
        private int bmr_state;
        private int protein_state;
        private int skinfat_state;
        private int visceralfat_state;
        private int bone_state;
        private int score_state;
        private String time;
        private String remind;
        private double tall;
        private int age;
        /**
         * This is an int here, while QueryUsetInfoBean keeps sex as a String, so code copying
         * between the two must convert.
         */
        private int sex;

        public String getWeight() { return weight; }
        public String getBodyfat() { return bodyfat; }
        public String getBmi() { return bmi; }
        public String getMuscle() { return muscle; }
        public String getBody_age() { return body_age; }
        public String getMoisture() { return moisture; }
        public String getBmr() { return bmr; }
        public String getProtein() { return protein; }
        public String getSkinfat() { return skinfat; }
        public String getVisceralfat() { return visceralfat; }
        public String getBone_num() { return bone_num; }
        public String getScore() { return score; }
        public int getWeight_state() { return weight_state; }
        public int getBodyfat_state() { return bodyfat_state; }
        public int getBmi_state() { return bmi_state; }
        public int getMuscle_state() { return muscle_state; }
        public int getBodyage_state() { return bodyage_state; }
        public int getMoisture_state() { return moisture_state; }
        public int getBmr_state() { return bmr_state; }
        public int getProtein_state() { return protein_state; }
        public int getSkinfat_state() { return skinfat_state; }
        public int getVisceralfat_state() { return visceralfat_state; }
        public int getBone_state() { return bone_state; }
        public int getScore_state() { return score_state; }
        public String getTime() { return time; }
        public String getRemind() { return remind; }
        public double getTall() { return tall; }
        public int getAge() { return age; }
        public int getSex() { return sex; }
    }
}
