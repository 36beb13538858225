/*
 * Holds the store's booking settings under data. Values are read through getters; only the two
 * notice texts can be changed afterwards.
 */
package com.evnolia.amss.net.bean;

import java.io.Serializable;

/** Reply of Store/booking: the store's booking settings. */
public class AppointmentBeen {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * Serializable, so the settings object can travel whole in an Intent or Bundle.
     */
    public static class DataBean implements Serializable {
        /**
         * user_member and store_state are the only numbers. Counts, times and the phone are kept
         * as strings.
         */
        private int user_member;
        private String user_count;
        private int store_state;
        private String store_name;
        private String map_address;
        private String am_start;
        private String am_end;
        private String pm_start;
        private String pm_end;
        private String notice;
        private String stop_notice;
        private String start_time;
        private String end_time;
        private String phone;

        public int getUser_member() { return user_member; }
        public String getUser_count() { return user_count; }
        public int getStore_state() { return store_state; }
        public String getStore_name() { return store_name; }
        public String getMap_address() { return map_address; }
        public String getAm_start() { return am_start; }
        public String getAm_end() { return am_end; }
        public String getPm_start() { return pm_start; }
        public String getPm_end() { return pm_end; }
        public String getNotice() { return notice; }
        /**
         * notice and stop_notice are the only writable fields, so a caller can replace their text
         * after the reply is read.
         */
        public void setNotice(String notice) { this.notice = notice; }
        public String getStop_notice() { return stop_notice; }
        public void setStop_notice(String stop_notice) { this.stop_notice = stop_notice; }
        public String getStart_time() { return start_time; }
        public String getEnd_time() { return end_time; }
        public String getPhone() { return phone; }
    }
}
