/*
 * Wraps one DataBean for a shop page: store and owner names, a door image, a notice with its url,
 * day, week and month figures, a wallet value and a list of FunctionBean entries. Each entry is an
 * image, name and url triple, and all values are text with no setters.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Vip/business_services: the shop's service page. */
public class MemberShopsBeen {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String store_name;
        private String name;
        private String doorhead;
        private String notice;
        /**
         * day, week and month are text. To add or compare them a caller must parse them first, and
         * null or non-numeric text throws.
         */
        private String day;
        private String week;
        private String month;
        private List<FunctionBean> function;
        private String wallet;
        private String notice_url;

        public String getStore_name() { return store_name; }
        public String getName() { return name; }
        public String getDoorhead() { return doorhead; }
        public String getNotice() { return notice; }
        public String getDay() { return day; }
        public String getWeek() { return week; }
        public String getMonth() { return month; }
        public List<FunctionBean> getFunction() { return function; }
        public String getWallet() { return wallet; }
        public String getNotice_url() { return notice_url; }

        public static class FunctionBean {
            private String img;
            private String name;
            private String url;

            public String getImg() { return img; }
            public String getName() { return name; }
            public String getUrl() { return url; }
        }
    }
}
