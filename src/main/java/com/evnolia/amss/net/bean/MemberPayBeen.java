/*
 * Wraps one DataBean holding the pay request text with the card name, pay style and date.
 */
package com.evnolia.amss.net.bean;

import java.io.Serializable;

/** Reply of Vip/pay_vipcard: wx_pay is the WeChat pay request as JSON text. */
public class MemberPayBeen {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * DataBean is Serializable and holds only Strings, so it can be passed on whole through Java
     * serialization. wx_pay stays raw text until a caller parses it.
     */
    public static class DataBean implements Serializable {
        private String wx_pay;
        private String card_name;
        private String pay_style;
        private String pay_date;

        public String getWx_pay() { return wx_pay; }
        public String getCard_name() { return card_name; }
        public String getPay_style() { return pay_style; }
        public String getPay_date() { return pay_date; }
    }
}
