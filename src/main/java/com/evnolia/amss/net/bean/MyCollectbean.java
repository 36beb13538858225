/*
 * Holds a list of records, each with an add time, energy, fat, water and id, all kept as text.
 * Only getters exist, so nothing here changes the values once the object is filled.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Bodyfat/list_nutrition_log: the saved nutrition records. */
public class MyCollectbean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String add_time;
        private String energy;
        private String fat;
        private String water;
        private String id;

        public String getAdd_time() { return add_time; }
        public String getEnergy() { return energy; }
        public String getFat() { return fat; }
        public String getWater() { return water; }
        public String getId() { return id; }
    }
}
