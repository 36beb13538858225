/*
 * Holds the user's current values and a list of offers, each with an id, gold and step_num as
 * text. The nested UserBean and ExchangeListBean share names with those in
 * StepIntegralExchangeBean but are separate types with different fields, so imports must name the
 * right outer class.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET Step/exchange_gold_info: steps to gold offers. */
public class StepGoldExchangeBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private UserBean user;
        private List<ExchangeListBean> exchange_list;

        public UserBean getUser() { return user; }
        public List<ExchangeListBean> getExchange_list() { return exchange_list; }

        public static class UserBean {
            private String step_num;
            private String headimg;
            private String nickname;
            private String gold;
            /**
             * convertible is text like every other field here, so any numeric check on it needs
             * parsing first.
             */
            private String convertible;

            public String getStep_num() { return step_num; }
            public String getHeadimg() { return headimg; }
            public String getNickname() { return nickname; }
            public String getGold() { return gold; }
            public String getConvertible() { return convertible; }
        }

        public static class ExchangeListBean {
            private String gold;
            private String id;
            private String step_num;

            public String getGold() { return gold; }
            public String getId() { return id; }
            public String getStep_num() { return step_num; }
        }
    }
}
