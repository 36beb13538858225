package com.evnolia.amss.app;

/**
 * App-wide constants and the flags that screens hand to each other.
 */
public class BaseConstant {

    /** HomeActivity tab to show: 0 home, 1 mall, 2 college, 3 mine. */
    public static int SELECTED_FRAGMENT = 0;
    public static final String MALL_URL = "https://shop.example/index.php?g=App&m=Index&a=index";
    public static final String COLLEGE_URL = "https://app.example/index.php?g=App&m=Course&a=index";
    /** Request code of ScanActivity. */
    public static final int REQUEST_CODE = 20;
    /** The HMS token still has to be uploaded. */
    public static boolean HUAWEI_TOKEN_JUDGE = true;
    /** WeChat login code, "" when none is pending. */
    public static String CODE = "";
    public static boolean MEMBER_PAY = false;
    public static boolean MEMBER_PAY_STATE = false;
    /** WeChat pay result (0 ok, -1 fail, -2 cancel); -5 means no pending result. */
    public static int PAY_CODE = -5;

    /** Base address of the server, from the system property amss.server. */
    public static String server() {
        return System.getProperty("amss.server", "https://app.example/");
    }
}
