/*
 * Holds one shareable summary with days, time, step count, distance, fat burned, kcal and head
 * image, all as text with getters only. Because every field is a String, an absent key reads null
 * rather than 0.
 */
package com.evnolia.amss.net.bean;

/** Reply of GET Step/step_share: the user's steps to share. */
public class StepShareBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String days;
        private String time;
        private String step_num;
        private String distance;
        private String burn_fat;
        private String kcal;
        private String headimg;

        public String getDays() { return days; }
        public String getTime() { return time; }
        public String getStep_num() { return step_num; }
        public String getDistance() { return distance; }
        public String getBurn_fat() { return burn_fat; }
        public String getKcal() { return kcal; }
        public String getHeadimg() { return headimg; }
    }
}
