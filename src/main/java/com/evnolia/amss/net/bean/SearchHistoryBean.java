package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET a=search_word_list: the user's past search words. */
public class SearchHistoryBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String word;

        public String getWord() { return word; }
    }
}
