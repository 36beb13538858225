/*
 * Holds a success flag and an order_arr object whose seven text fields match the parameters of a
 * WeChat app pay request.
 */
package com.evnolia.amss.net.bean;

import com.google.gson.annotations.SerializedName;

/** The WeChat pay order inside Vip/pay_vipcard's reply (its wx_pay text). */
public class WXPayBean {
    private int success;
    private OrderArrBean order_arr;

    public int getSuccess() { return success; }
    public OrderArrBean getOrder_arr() { return order_arr; }

    public static class OrderArrBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword and cannot name a field, so Gson maps the JSON key "package"
         * onto packageX. Changing the annotation breaks that mapping and leaves the field null.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getNoncestr() { return noncestr; }
        public String getTimestamp() { return timestamp; }
        public String getPackageX() { return packageX; }
        public String getSign() { return sign; }
    }
}
