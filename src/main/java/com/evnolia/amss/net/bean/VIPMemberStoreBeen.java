/*
 * Holds the list of cards on sale, each with name, price, explain, recom, image and card_id, all
 * as text. Price is a String, so it must be parsed before any arithmetic.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET Vip/shop_card: the VIP cards on sale. */
public class VIPMemberStoreBeen {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String card_name;
        private String price;
        private String explain;
        private String recom;
        private String img;
        private String card_id;

        public String getCard_name() { return card_name; }
        public String getPrice() { return price; }
        public String getExplain() { return explain; }
        public String getRecom() { return recom; }
        public String getImg() { return img; }
        public String getCard_id() { return card_id; }
    }
}
