package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET Bodyfat/recipes_banner: image urls of the recipe page. */
public class RecipesBannerBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<String> energy;
        private List<String> dietary;

        public List<String> getEnergy() { return energy; }
        public List<String> getDietary() { return dietary; }
    }
}
