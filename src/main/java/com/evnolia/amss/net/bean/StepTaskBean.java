/*
 * Holds an ArrayList of tasks, each with step_num, tips and id as text and an int exchange_state.
 */
package com.evnolia.amss.net.bean;

import java.util.ArrayList;

/** Reply of GET Step/step_task: the step tasks. */
public class StepTaskBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() { return data; }

    public static class DataBean {
        private String step_num;
        private String task_tips;
        /**
         * This is an int, so it reads 0 when the reply omits it, which looks the same as a 0 that
         * was sent.
         */
        private int exchange_state;
        private String id;

        public String getStep_num() { return step_num; }
        public String getTask_tips() { return task_tips; }
        public int getExchange_state() { return exchange_state; }
        public String getId() { return id; }
    }
}
