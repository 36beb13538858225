/*
 * Keeps the advert as one DataBean with an image and a target url, both text that reads null when
 * absent.
 */
package com.evnolia.amss.net.bean;

/** Reply of Index/start_page: the start advert. */
public class ImaInfoJson {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String url;
        private String img;

        public String getUrl() { return url; }
        public String getImg() { return img; }
    }
}
