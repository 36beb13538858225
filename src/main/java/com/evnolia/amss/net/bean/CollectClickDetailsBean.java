/*
 * Holds one saved nutrition record under data. It has the foods in it, the time it was added, the
 * weight and energy, and a set of nutrient values, all as strings with getters only.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Bodyfat/info_nutrition_log: one saved nutrition record. */
public class CollectClickDetailsBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Lists the foods, each with its own energy and weight. The fields below hold the
         * record-level values.
         */
        private List<FoodDataBean> food_data;
        private String add_time;
        private String foodweight;
        private String energy;
        private String water;
        private String fat;
        private String carbohydrate;
        private String protein;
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
        /**
         * Numbers arrive as strings. Any caller doing arithmetic must parse them and handle a null
         * or non-numeric value.
         */
        private String cholesterol;

        public List<FoodDataBean> getFood_data() { return food_data; }
        public String getAdd_time() { return add_time; }
        public String getFoodweight() { return foodweight; }
        public String getEnergy() { return energy; }
        public String getWater() { return water; }
        public String getFat() { return fat; }
        public String getCarbohydrate() { return carbohydrate; }
        public String getProtein() { return protein; }
        public String getDietary_fiber() { return dietary_fiber; }
        public String getVitamin_a() { return vitamin_a; }
        public String getVitamin_b1() { return vitamin_b1; }
        public String getVitamin_b2() { return vitamin_b2; }
        public String getVitamin_b3() { return vitamin_b3; }
        public String getVitamin_c() { return vitamin_c; }
        public String getVitamin_e() { return vitamin_e; }
        public String getSodium() { return sodium; }
        public String getCalcium() { return calcium; }
        public String getIron() { return iron; }
        public String getCholesterol() { return cholesterol; }

        /**
         * A food row carries only image, name, energy and foodweight; the other nutrients exist
         * only at record level.
         */
        public static class FoodDataBean {
            private String img;
            private String name;
            private String energy;
            private String foodweight;

            public String getImg() { return img; }
            public String getName() { return name; }
            public String getEnergy() { return energy; }
            public String getFoodweight() { return foodweight; }
        }
    }
}
