/*
 * Holds a list of past days, each with step count, distance, fat burned, kcal and time as text.
 * Only step_num has a setter, so it is the one value callers can overwrite after parsing.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET Step/step_log: the steps of past days. */
public class StepLogBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String step_num;
        private String distance;
        private String burn_fat;
        private String kcal;
        private String time;

        public String getStep_num() { return step_num; }
        public void setStep_num(String step_num) { this.step_num = step_num; }
        public String getDistance() { return distance; }
        public String getBurn_fat() { return burn_fat; }
        public String getKcal() { return kcal; }
        public String getTime() { return time; }
    }
}
