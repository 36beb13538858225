/*
 * Wraps one DataBean with the code, the card name and a number, all text that stays as received
 * and reads null when absent.
 */
package com.evnolia.amss.net.bean;

/** Reply of Vip/payment_code: the payment code. */
public class MemberCodeBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String code;
        private String card_name;
        private String number;

        public String getCode() { return code; }
        public String getCard_name() { return card_name; }
        public String getNumber() { return number; }
    }
}
