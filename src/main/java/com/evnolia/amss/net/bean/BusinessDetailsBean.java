/*
 * Holds one course's details under data, with getters only, so every value comes from the reply as
 * read.
 */
package com.evnolia.amss.net.bean;

import java.io.Serializable;

/** Reply of Course/course_info: one course. */
public class BusinessDetailsBean {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * Serializable, so a whole course can be passed between screens in an Intent extra.
     */
    public static class DataBean implements Serializable {
        private String title;
        /**
         * type is the one numeric field. view_num and time stay strings and are returned unparsed.
         */
        private int type;
        private String img;
        private String icon_img;
        private String author;
        private String time;
        private String view_num;
        private String introduction;
        private String share_url;
        private String url;

        public String getTitle() { return title; }
        public int getType() { return type; }
        public String getImg() { return img; }
        public String getIcon_img() { return icon_img; }
        public String getAuthor() { return author; }
        public String getTime() { return time; }
        public String getView_num() { return view_num; }
        public String getIntroduction() { return introduction; }
        public String getShare_url() { return share_url; }
        public String getUrl() { return url; }
    }
}
