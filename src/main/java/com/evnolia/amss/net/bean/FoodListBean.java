/*
 * Carries a list of food rows, each with an id, image, name and a set of nutrient values held as
 * text, plus an int weight. Unlike most reply types here, every nutrient field has a setter, so a
 * caller can overwrite values in place. weight also has a setter and starts at 0. No method
 * converts or checks anything, so values come back exactly as stored.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Bodyfat/food_list and Bodyfat/search_food; weight is the amount the user picked. */
public class FoodListBean {
    private List<DataBean> data;

    /**
     * Returns the stored list itself, so removing or reordering rows through it changes this
     * reply.
     */
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String img;
        private String name;
        /**
         * Nutrient values are Strings, so arithmetic on them needs parsing first. For example,
         * Double.parseDouble("12.5") gives 12.5, while null or non-numeric text throws, so an
         * absent value has to be checked before use.
         */
        private String energy;
        private String edible_part;
        private String water;
        private String carbohydrate;
        private String protein;
        private String fat;
        private String dietary_fiber;
        private String vitamin_a;
        private String vitamin_b1;
        private String vitamin_b2;
        private String vitamin_b3;
        private String vitamin_c;
        private String vitamin_e;
        private String sodium;
        private String calcium;
        private String iron;
        private String cholesterol;
        /**
         * weight is a primitive int. It reads 0 until setWeight stores a value, so 0 cannot be
         * told apart from never set.
         */
        private int weight;

        public String getId() { return id; }
        public String getImg() { return img; }
        public String getName() { return name; }
        public String getEnergy() { return energy; }
        /**
         * Each setter replaces the stored text outright. Nothing ties one nutrient to another, so
         * changing energy leaves the others untouched.
         */
        public void setEnergy(String energy) { this.energy = energy; }
        public String getEdible_part() { return edible_part; }
        public void setEdible_part(String edible_part) { this.edible_part = edible_part; }
        public String getWater() { return water; }
        public void setWater(String water) { this.water = water; }
        public String getCarbohydrate() { return carbohydrate; }
        public void setCarbohydrate(String carbohydrate) { this.carbohydrate = carbohydrate; }
        public String getProtein() { return protein; }
        public void setProtein(String protein) { this.protein = protein; }
        public String getFat() { return fat; }
        public void setFat(String fat) { this.fat = fat; }
        public String getDietary_fiber() { return dietary_fiber; }
        public void setDietary_fiber(String dietary_fiber) { this.dietary_fiber = dietary_fiber; }
        public String getVitamin_a() { return vitamin_a; }
        public void setVitamin_a(String vitamin_a) { this.vitamin_a = vitamin_a; }
        public String getVitamin_b1() { return vitamin_b1; }
        public void setVitamin_b1(String vitamin_b1) { this.vitamin_b1 = vitamin_b1; }
        public String getVitamin_b2() { return vitamin_b2; }
        public void setVitamin_b2(String vitamin_b2) { this.vitamin_b2 = vitamin_b2; }
        public String getVitamin_b3() { return vitamin_b3; }
        public void setVitamin_b3(String vitamin_b3) { this.vitamin_b3 = vitamin_b3; }
        public String getVitamin_c() { return vitamin_c; }
        public void setVitamin_c(String vitamin_c) { this.vitamin_c = vitamin_c; }
        public String getVitamin_e() { return vitamin_e; }
        public void setVitamin_e(String vitamin_e) { this.vitamin_e = vitamin_e; }
        public String getSodium() { return sodium; }
        public void setSodium(String sodium) { this.sodium = sodium; }
        public String getCalcium() { return calcium; }
        public void setCalcium(String calcium) { this.calcium = calcium; }
        public String getIron() { return iron; }
        public void setIron(String iron) { this.iron = iron; }
        public String getCholesterol() { return cholesterol; }
        public void setCholesterol(String cholesterol) { this.cholesterol = cholesterol; }
        public int getWeight() { return weight; }
        public void setWeight(int weight) { this.weight = weight; }
    }
}
