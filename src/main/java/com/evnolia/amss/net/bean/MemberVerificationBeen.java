/*
 * Wraps one DataBean with the user, store and card names, dates, image, prices, card type, cycle
 * data and surplus, all read-only text.
 */
package com.evnolia.amss.net.bean;

/** Reply of Vip/write_off: the card a code was written off from. */
public class MemberVerificationBeen {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String user_name;
        private String store_name;
        private String card_name;
        private String effective_date;
        private String img;
        /**
         * price and unit_price are separate stored values. Nothing here derives one from the
         * other, so they can disagree.
         */
        private String price;
        private String card_type;
        /**
         * cycle_current and cycle_date hold the current cycle as received. surplus is not computed
         * from them here.
         */
        private String cycle_current;
        private String cycle_date;
        private String surplus;
        private String unit_price;

        public String getUser_name() { return user_name; }
        public String getStore_name() { return store_name; }
        public String getCard_name() { return card_name; }
        public String getEffective_date() { return effective_date; }
        public String getImg() { return img; }
        public String getPrice() { return price; }
        public String getCard_type() { return card_type; }
        public String getCycle_current() { return cycle_current; }
        public String getCycle_date() { return cycle_date; }
        public String getSurplus() { return surplus; }
        public String getUnit_price() { return unit_price; }
    }
}
