/*
 * Defines only the nested goods entry type, which SearchBean reuses for its shop list, so changing
 * a field here also changes what that list holds. Prices and sales volume are text, so callers
 * must parse them before comparing.
 */
package com.evnolia.amss.net.bean;

/** The full list of goods found for a word. */
public class SearchGoodsListBean {
    public static class DataBean {
        private String image;
        private String name;
        private String introduce;
        private String old_price;
        private String price;
        private String sales_volume;
        private String shop_url;

        public String getImage() { return image; }
        public String getName() { return name; }
        public String getIntroduce() { return introduce; }
        public String getOld_price() { return old_price; }
        public String getPrice() { return price; }
        public String getSales_volume() { return sales_volume; }
        public String getShop_url() { return shop_url; }
    }
}
