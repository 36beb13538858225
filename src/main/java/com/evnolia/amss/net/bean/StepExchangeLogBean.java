/*
 * Holds one page of log rows, each with step_num, gold, jifen and time as text. Any key a reply
 * leaves out stays null.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of POST Step/gold_log and Step/jifen_log: one page of exchanges. */
public class StepExchangeLogBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String step_num;
        private String gold;
        private String jifen;
        private String time;

        public String getStep_num() { return step_num; }
        public String getGold() { return gold; }
        public String getJifen() { return jifen; }
        public String getTime() { return time; }
    }
}
