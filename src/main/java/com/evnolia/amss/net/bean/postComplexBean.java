package com.evnolia.amss.net.bean;

/** One food of add_nutrition_log's food_data JSON array (sent, not received). */
public class postComplexBean {
    private String id;
    private String foodweight;

    public void setId(String id) { this.id = id; }
    public void setFoodweight(String foodweight) { this.foodweight = foodweight; }
}
