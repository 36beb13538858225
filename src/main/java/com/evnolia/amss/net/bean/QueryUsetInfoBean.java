/*
 * Holds one user profile: sex, nickname and birthday as text, height and weight as doubles, and
 * age as an int. Only tall and y_birthday have setters, so these two are the only values callers
 * can change after parsing.
 */
package com.evnolia.amss.net.bean;

/** Reply of GET Bodyfat/set_user_info: the user's body profile. */
public class QueryUsetInfoBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String sex;
        private String nickname;
        private double tall;
        private String y_birthday;
        private int age;
        private double weight;

        public String getSex() { return sex; }
        public String getNickname() { return nickname; }
        public double getTall() { return tall; }
        public void setTall(double tall) { this.tall = tall; }
        public String getY_birthday() { return y_birthday; }
        public void setY_birthday(String y_birthday) { this.y_birthday = y_birthday; }
        public int getAge() { return age; }
        public double getWeight() { return weight; }
    }
}
