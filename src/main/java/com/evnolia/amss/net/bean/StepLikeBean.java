/*
 * Holds one page of like rows, each with head image, nickname, number and time as text. getData()
 * is null when the reply carries no list.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of POST Step/fire_list: one page of likes. */
public class StepLikeBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String headimg;
        private String nickname;
        private String number;
        private String time;

        public String getHeadimg() { return headimg; }
        public String getNickname() { return nickname; }
        public String getNumber() { return number; }
        public String getTime() { return time; }
    }
}
