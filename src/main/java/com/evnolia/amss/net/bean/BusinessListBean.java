/*
 * Nests a category header and a list of its courses under data. Every value, counts and ids
 * included, is a string, and there are only getters.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Course/course_list: a category and a page of its courses. */
public class BusinessListBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * category_info describes the category once per reply, while course_list holds its
         * courses, one entry each.
         */
        private CategoryInfoBean category_info;
        private List<CourseListBean> course_list;

        public CategoryInfoBean getCategory_info() { return category_info; }
        /**
         * Returns the list as read; nothing here substitutes an empty list when the reply has
         * none.
         */
        public List<CourseListBean> getCourse_list() { return course_list; }

        public static class CategoryInfoBean {
            private String img;
            private String category;
            private String name;
            private String count;
            private String total_view;
            private String introduction;

            public String getImg() { return img; }
            public String getCategory() { return category; }
            public String getName() { return name; }
            public String getCount() { return count; }
            public String getTotal_view() { return total_view; }
            public String getIntroduction() { return introduction; }
        }

        public static class CourseListBean {
            private String title;
            private String view_num;
            private String time;
            /**
             * Kept as a raw string beside course_id, type and url; this class gives it no meaning.
             */
            private String encryption;
            private String course_id;
            private String type;
            private String url;

            public String getTitle() { return title; }
            public String getView_num() { return view_num; }
            public String getTime() { return time; }
            public String getEncryption() { return encryption; }
            public String getCourse_id() { return course_id; }
            public String getType() { return type; }
            public String getUrl() { return url; }
        }
    }
}
