/*
 * Holds a list of banner entries, each an image text and a link text. The list sits two objects
 * deep, at getData().getImg_list(), and either step may be null.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET Bodyfat/recipes_index: the food page's banner. */
public class RecipeCarouselBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ImgListBean> img_list;

        public List<ImgListBean> getImg_list() { return img_list; }

        public static class ImgListBean {
            private String imglist;
            private String url;

            public String getImglist() { return imglist; }
            public String getUrl() { return url; }
        }
    }
}
