/*
 * Holds one DataBean with the card type, a unit price and a list of ListBean cycle rows. All
 * values are text with no setters.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Vip/card_info: the card's cycles. */
public class MemberDeatailBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String card_type;
        private String unit_price;
        private List<ListBean> list;

        public String getCard_type() { return card_type; }
        public String getUnit_price() { return unit_price; }
        public List<ListBean> getList() { return list; }

        /**
         * Each row keeps cycle, date, info and state side by side. Nothing here checks their order
         * or that cycle numbers are unique.
         */
        public static class ListBean {
            private String cycle;
            private String date;
            private String info;
            private String state;

            public String getCycle() { return cycle; }
            public String getDate() { return date; }
            public String getInfo() { return info; }
            public String getState() { return state; }
        }
    }
}
