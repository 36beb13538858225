/*
 * Holds the user's jifen, gold and convertible values plus two change fields, and a list of
 * offers, each giving jifen, gold and an id, all as text. It has the same shape as
 * StepGoldExchangeBean, but its UserBean carries jifen and the change fields instead of step_num,
 * headimg and nickname.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET Step/exchange_jifen_info: gold to points offers. */
public class StepIntegralExchangeBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private UserBean user;
        private List<ExchangeListBean> exchange_list;

        public UserBean getUser() { return user; }
        public List<ExchangeListBean> getExchange_list() { return exchange_list; }

        public static class UserBean {
            private String jifen;
            private String convertible;
            private String gold;
            private String change_refu;
            private String change_url;

            public String getJifen() { return jifen; }
            public String getConvertible() { return convertible; }
            public String getGold() { return gold; }
            public String getChange_refu() { return change_refu; }
            public String getChange_url() { return change_url; }
        }

        /**
         * Every offer value is a String, so sorting offers by gold needs parsing first; as text,
         * "10" sorts before "9".
         */
        public static class ExchangeListBean {
            private String jifen;
            private String id;
            private String gold;

            public String getJifen() { return jifen; }
            public String getId() { return id; }
            public String getGold() { return gold; }
        }
    }
}
