package com.evnolia.amss.net.netsubscribe;

import com.evnolia.amss.net.netutils.NetUtil;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.Map;

/**
 * GET requests: every entry of the map is a query parameter.
 */
public class GetSubscribe {

    public static void getData(Map<String, String> query, OnSuccessAndFaultSub sub) {
        NetUtil.request(query, null, sub);
    }
}
