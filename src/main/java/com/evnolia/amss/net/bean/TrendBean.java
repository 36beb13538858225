/*
 * Holds a list of dated points, each with weight, body fat and BMI as text, four int scores and a
 * nested AnalysisBean. Only weight has a setter, so it is the one value callers can replace after
 * parsing.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET Bodyfat/trend: weighings over time and their analysis. */
public class TrendBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String time;
        private String weight;
        private String bodyfat;
        private String bmi;
        private int weight_reduction;
        private int diet_coordination;
        private int metabolize;
        private int dietary_pattern;
        /**
         * Its three fields share names with three int fields of DataBean but are Strings, so
         * getMetabolize() returns an int on DataBean and text on AnalysisBean. This object may be
         * null when the reply omits it.
         */
        private AnalysisBean analysis;

        public String getTime() { return time; }
        public String getWeight() { return weight; }
        public void setWeight(String weight) { this.weight = weight; }
        public String getBodyfat() { return bodyfat; }
        public String getBmi() { return bmi; }
        public int getWeight_reduction() { return weight_reduction; }
        public int getDiet_coordination() { return diet_coordination; }
        public int getMetabolize() { return metabolize; }
        public int getDietary_pattern() { return dietary_pattern; }
        public AnalysisBean getAnalysis() { return analysis; }

        public static class AnalysisBean {
            private String dietary_pattern;
            private String metabolize;
            private String diet_coordination;

            public String getDietary_pattern() { return dietary_pattern; }
            public String getMetabolize() { return metabolize; }
            public String getDiet_coordination() { return diet_coordination; }
        }
    }
}
