/*
 * Holds the profile reply as one DataBean of text fields covering identity, points, order counts,
 * VIP card state, login and body data. Every field is read-only through this class and reads null
 * when absent. Only DataBean is Serializable, so the profile object can be passed on through Java
 * serialization while the outer wrapper cannot.
 */
package com.evnolia.amss.net.bean;

import java.io.Serializable;

/** Reply of User/get_info: the user's profile. */
public class InfoBean {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
     * removing a field changes it and breaks reading of data written with the old shape.
     */
    public static class DataBean implements Serializable {
        private String img;
        private String sex;
        private String nickname;
        private String jifen;
        private String id;
        private String daifu;
        private String daishou;
        private String daifa;
        private String yishou;
        private String vip_member;
        private String is_vip;
        private String code_state;
        private String code_message;
        private String card_name;
        private String vip_date;
        private String cycle_info;
        private String login_type;
        private String wx_nickname;
        private String phone;
        private String bind;
        /**
         * tall, weight and age are text, not numbers. A caller needing arithmetic must parse them
         * and handle null first.
         */
        private String tall;
        private String weight;
        private String age;

        public String getImg() { return img; }
        public String getSex() { return sex; }
        public String getNickname() { return nickname; }
        public String getJifen() { return jifen; }
        public String getId() { return id; }
        public String getDaifu() { return daifu; }
        public String getDaishou() { return daishou; }
        public String getDaifa() { return daifa; }
        public String getYishou() { return yishou; }
        public String getVip_member() { return vip_member; }
        public String getIs_vip() { return is_vip; }
        public String getCode_state() { return code_state; }
        public String getCode_message() { return code_message; }
        public String getCard_name() { return card_name; }
        public String getVip_date() { return vip_date; }
        public String getCycle_info() { return cycle_info; }
        public String getLogin_type() { return login_type; }
        public String getWx_nickname() { return wx_nickname; }
        public String getPhone() { return phone; }
        public String getBind() { return bind; }
        public String getTall() { return tall; }
        public String getWeight() { return weight; }
        public String getAge() { return age; }
    }
}
