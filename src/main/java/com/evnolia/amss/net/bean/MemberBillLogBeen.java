/*
 * Groups bill rows by day. Each DataBean carries a date, a total_price for that day and its
 * ListBean rows with user, card, date, price and collection. The day total is stored as received,
 * not summed from the rows, so nothing here keeps the two in step.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Vip/bill_info: the bill log by date. */
public class MemberBillLogBeen {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String date;
        private String total_price;
        private List<ListBean> list;

        public String getDate() { return date; }
        public String getTotal_price() { return total_price; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String user_name;
            private String card_name;
            private String date;
            private String price;
            private String collection;

            public String getUser_name() { return user_name; }
            public String getCard_name() { return card_name; }
            public String getDate() { return date; }
            public String getPrice() { return price; }
            public String getCollection() { return collection; }
        }
    }
}
