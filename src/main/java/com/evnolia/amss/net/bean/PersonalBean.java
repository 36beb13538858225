/*
 * Holds the list of tiles, each with a name, message, link and image as text, plus an int click
 * value.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET User/index: the service tiles of the mine page. */
public class PersonalBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * This is a primitive int, so it reads 0 when the reply gives no value.
         */
        private int click;
        private String message;
        private String name;
        private String url;
        private String img;

        public int getClick() { return click; }
        public String getMessage() { return message; }
        public String getName() { return name; }
        public String getUrl() { return url; }
        public String getImg() { return img; }
    }
}
