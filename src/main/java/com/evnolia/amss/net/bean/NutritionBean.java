package com.evnolia.amss.net.bean;

/** Reply of POST Bodyfat/add_nutrition_log: data is the new record id. */
public class NutritionBean {
    private int data;

    public int getData() { return data; }
}
