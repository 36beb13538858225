/*
 * Holds the log as a flat list of DataBean rows, each with store name, card name, date and number
 * as text. getData() returns the stored list itself, so edits through it change this reply.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Vip/spend_log: the spending log. */
public class MemberLogBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String store_name;
        private String card_name;
        private String date;
        private String number;

        public String getStore_name() { return store_name; }
        public String getCard_name() { return card_name; }
        public String getDate() { return date; }
        public String getNumber() { return number; }
    }
}
