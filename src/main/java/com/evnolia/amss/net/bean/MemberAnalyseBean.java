/*
 * Holds a list of DataBean blocks. Each pairs one ContrastBean of totals and their _bi companions
 * with a dated list of AnalysisBean points. Each point wraps its price in a nested ListBean rather
 * than holding it directly, so reading one price takes getList().getPrice().
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Vip/analysis: day, week and month sales. */
public class MemberAnalyseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private ContrastBean contrast;
        private List<AnalysisBean> analysis;

        public ContrastBean getContrast() { return contrast; }
        public List<AnalysisBean> getAnalysis() { return analysis; }

        public static class ContrastBean {
            private String price;
            private String total;
            private String average;
            private String price_bi;
            private String total_bi;
            private String average_bi;

            public String getPrice() { return price; }
            public String getTotal() { return total; }
            public String getAverage() { return average; }
            public String getPrice_bi() { return price_bi; }
            public String getTotal_bi() { return total_bi; }
            public String getAverage_bi() { return average_bi; }
        }

        /**
         * The date and its value arrive as separate fields. Nothing here checks that dates are
         * unique or sorted.
         */
        public static class AnalysisBean {
            private String date;
            private ListBean list;

            public String getDate() { return date; }
            public ListBean getList() { return list; }

            public static class ListBean {
                private String price;

                public String getPrice() { return price; }
                /**
                 * setPrice is the only setter in this file, so a point's price can be replaced in
                 * place while every other value stays as received.
                 */
                public void setPrice(String price) { this.price = price; }
            }
        }
    }
}
