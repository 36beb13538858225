/*
 * Holds the customer's own booking: id, name, phone, time, time_type and content, all strings with
 * getters only. An unset field's getter returns null.
 */
package com.evnolia.amss.net.bean;

/** Reply of Store/get_booking_info: the customer's own booking. */
public class CustomerAppointmentBeen {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        private String name;
        private String phone;
        private String time;
        private String time_type;
        private String content;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getTime() { return time; }
        public String getTime_type() { return time_type; }
        public String getContent() { return content; }
    }
}
