/*
 * Models the home page reply. DataBean gathers a slide list, a banner block, category tiles, a
 * goods list and an article list, each a nested read-only type. Lists are declared as ArrayList
 * rather than List, so a caller receives the concrete type and can pass it straight to code that
 * asks for ArrayList. No field has a setter, and any field left unfilled reads null.
 */
package com.evnolia.amss.net.bean;

import java.util.ArrayList;

/** Reply of Index/index: the home page. */
public class HomeBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * The getters below return these ArrayList fields themselves, not copies, so adding or
         * removing through them alters the bean for every later reader.
         */
        private ArrayList<NewSlideBean> new_slide;
        private BannerBean banner;
        private ArrayList<CategoryBean> category;
        private ArrayList<HeatGoodsBean> heat_goods;
        private ArrayList<ArticletextBean> articletext;

        public ArrayList<NewSlideBean> getNew_slide() { return new_slide; }
        public BannerBean getBanner() { return banner; }
        public ArrayList<CategoryBean> getCategory() { return category; }
        public ArrayList<HeatGoodsBean> getHeat_goods() { return heat_goods; }
        public ArrayList<ArticletextBean> getArticletext() { return articletext; }

        public static class NewSlideBean {
            private String imglist;
            private String url;

            public String getImglist() { return imglist; }
            public String getUrl() { return url; }
        }

        public static class BannerBean {
            /**
             * BannerBean holds three separate strings and no list, so the banner carries at most
             * these three values.
             */
            private String body_fat;
            private String ranking;
            private String health;

            public String getBody_fat() { return body_fat; }
            public String getRanking() { return ranking; }
            public String getHealth() { return health; }
        }

        public static class CategoryBean {
            private String app_img;
            private String name;
            /**
             * count and view_num are text. Anything needing them as numbers must parse them, and
             * parsing null or non-numeric text throws NumberFormatException.
             */
            private String count;
            private String view_num;
            private String title;
            private String category_id;

            public String getApp_img() { return app_img; }
            public String getName() { return name; }
            public String getCount() { return count; }
            public String getView_num() { return view_num; }
            public String getTitle() { return title; }
            public String getCategory_id() { return category_id; }
        }

        public static class HeatGoodsBean {
            private String image;
            private String name;
            /**
             * price and sales_total are kept as received text, so any formatting or currency
             * handling has to happen in the caller.
             */
            private String price;
            private String sales_total;
            private String shop_url;

            public String getImage() { return image; }
            public String getName() { return name; }
            public String getPrice() { return price; }
            public String getSales_total() { return sales_total; }
            public String getShop_url() { return shop_url; }
        }

        public static class ArticletextBean {
            private String img;
            private String title;
            private String create_time;
            private String url;
            private String view_num;

            public String getImg() { return img; }
            public String getTitle() { return title; }
            public String getCreate_time() { return create_time; }
            public String getUrl() { return url; }
            public String getView_num() { return view_num; }
        }
    }
}
