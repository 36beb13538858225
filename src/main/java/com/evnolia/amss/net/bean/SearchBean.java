package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of POST a=search: goods and courses found for a word. */
public class SearchBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String shop_count;
        private List<ShopBean> shop;
        private String context_count;
        private List<ContextBean> context;

        public String getShop_count() { return shop_count; }
        public List<ShopBean> getShop() { return shop; }
        public String getContext_count() { return context_count; }
        public List<ContextBean> getContext() { return context; }

        public static class ShopBean {
            private String image;
            private String name;
            private String introduce;
            private String old_price;
            private String price;
            private String sales_volume;
            private String shop_url;

            public String getImage() { return image; }
            public String getName() { return name; }
            public String getIntroduce() { return introduce; }
            public String getOld_price() { return old_price; }
            public String getPrice() { return price; }
            public String getSales_volume() { return sales_volume; }
            public String getShop_url() { return shop_url; }
        }

        public static class ContextBean {
            private String icon_img;
            private String title;
            private String create_time;
            private String view_num;
            private String encryption;
            private String type;
            private String id;
            private String url;

            public String getIcon_img() { return icon_img; }
            public String getTitle() { return title; }
            public String getCreate_time() { return create_time; }
            public String getView_num() { return view_num; }
            public String getEncryption() { return encryption; }
            public String getType() { return type; }
            public String getId() { return id; }
            public String getUrl() { return url; }
        }
    }
}
