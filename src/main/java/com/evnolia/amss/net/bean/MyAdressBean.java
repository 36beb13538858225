/*
 * Wraps one DataBean with the recipient's name and phone and an address split into province, city,
 * county and a detail line.
 */
package com.evnolia.amss.net.bean;

/** Reply of GET User/save_address: the saved address. */
public class MyAdressBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String name;
        private String phone;
        /**
         * The region parts are separate fields, so showing a full address means joining them, and
         * any of them may be null.
         */
        private String province;
        private String city;
        private String county;
        private String address;

        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getProvince() { return province; }
        public String getCity() { return city; }
        public String getCounty() { return county; }
        public String getAddress() { return address; }
    }
}
