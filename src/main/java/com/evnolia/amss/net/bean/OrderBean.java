/*
 * Holds a list of orders. Each order carries a total price, shipping fields, a payment link, an
 * order id and a nested list of items with name, price, quantity and image. Every value is text,
 * so callers must parse fields such as price or num before any arithmetic.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET Shop/order: the orders of one state. */
public class OrderBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String total_price;
        private String waybill_name;
        private String waybill_number;
        /**
         * The items of this one order. The field stays null when the reply leaves the key out, so
         * check it before iterating.
         */
        private List<ListBean> list;
        private String orderid;
        private String pay_url;
        private String kuaidi;

        public String getTotal_price() { return total_price; }
        public String getWaybill_name() { return waybill_name; }
        public String getWaybill_number() { return waybill_number; }
        public List<ListBean> getList() { return list; }
        public String getOrderid() { return orderid; }
        public String getPay_url() { return pay_url; }
        public String getKuaidi() { return kuaidi; }

        public static class ListBean {
            private String name;
            private String price;
            private String num;
            private String img;

            public String getName() { return name; }
            public String getPrice() { return price; }
            public String getNum() { return num; }
            public String getImg() { return img; }
        }
    }
}
