/*
 * Holds a search reply with goods and courses as lists that reuse the DataBean types of
 * SearchGoodsListBean and SearchCourseListBean, each with its count as text. Nothing in the code
 * ties a count to the size of its list.
 */
package com.evnolia.amss.net.bean;

import java.util.ArrayList;

/** Reply of POST a=search: goods and courses found for a word. */
public class SearchBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String shop_count;
        private ArrayList<SearchGoodsListBean.DataBean> shop;
        private String context_count;
        private ArrayList<SearchCourseListBean.DataBean> context;

        public String getShop_count() { return shop_count; }
        public ArrayList<SearchGoodsListBean.DataBean> getShop() { return shop; }
        public String getContext_count() { return context_count; }
        public ArrayList<SearchCourseListBean.DataBean> getContext() { return context; }
    }
}
