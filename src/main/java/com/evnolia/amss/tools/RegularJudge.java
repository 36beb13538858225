package com.evnolia.amss.tools;

/**
 * Input checks for phone numbers and passwords.
 */
public class RegularJudge {

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean judgePhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    /** 6 to 20 digits and letters. */
    public static boolean judgePassworld(String password) {
        return password.matches("[0-9A-Za-z]{6,20}");
    }
}
