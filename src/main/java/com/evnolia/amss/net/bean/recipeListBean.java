/*
 * Holds one page of recipes from the server's reply, each with an image, name, introduction and
 * link url; fields have getters only, so app code reads them but never sets them.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET Bodyfat/recipes_list: one page of recipes. */
public class recipeListBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * One recipe entry of the page's data list.
     */
    public static class DataBean {
        private String img;
        private String name;
        private String introduce;
        private String url;

        public String getImg() { return img; }
        public String getName() { return name; }
        public String getIntroduce() { return introduce; }
        public String getUrl() { return url; }
    }
}
