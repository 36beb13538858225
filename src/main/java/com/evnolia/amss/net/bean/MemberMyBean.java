/*
 * Holds a flat list of DataBean card rows with card_name, info and crad_id, all text that reads
 * null when absent.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Vip/my_card: the user's cards. */
public class MemberMyBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String card_name;
        private String info;
        private String crad_id;

        public String getCard_name() { return card_name; }
        public String getInfo() { return info; }
        public String getCrad_id() { return crad_id; }
    }
}
