/*
 * Today's bookings as a list of entries, each with avatar image, name, time and content as
 * strings. getData returns the list as read, which stays null if nothing filled it.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Store/booking_user_list: today's bookings. */
public class AppointmentListBeen {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String head_img;
        private String name;
        private String time;
        private String content;

        public String getHead_img() { return head_img; }
        public String getName() { return name; }
        public String getTime() { return time; }
        public String getContent() { return content; }
    }
}
