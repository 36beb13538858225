/*
 * Defines only the nested course entry type, which SearchBean also uses for its context list, so
 * changing a field here also changes how SearchBean fills that list. All eight fields are text and
 * have getters only.
 */
package com.evnolia.amss.net.bean;

/** The full list of courses found for a word. */
public class SearchCourseListBean {
    public static class DataBean {
        private String icon_img;
        private String title;
        private String create_time;
        private String view_num;
        private String encryption;
        private String type;
        private String id;
        private String url;

        public String getIcon_img() { return icon_img; }
        public String getTitle() { return title; }
        public String getCreate_time() { return create_time; }
        public String getView_num() { return view_num; }
        public String getEncryption() { return encryption; }
        public String getType() { return type; }
        public String getId() { return id; }
        public String getUrl() { return url; }
    }
}
