/*
 * Holds the category list as plain rows of type_name and type_id, both text; getData() returns the
 * stored list itself and reads null when nothing was filled.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Bodyfat/food_type: the food categories. */
public class FoodTypeBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String type_name;
        private String type_id;

        public String getType_name() { return type_name; }
        public String getType_id() { return type_id; }
    }
}
