package com.evnolia.amss.net.netsubscribe;

import com.evnolia.amss.net.netutils.NetUtil;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.Map;

import okhttp3.FormBody;

/**
 * Form POST requests: the first map is the query, the second the form fields (null sent as empty).
 */
public class PostSubscribe {

    public static void getData(Map<String, String> query, Map<String, String> form, OnSuccessAndFaultSub sub) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        NetUtil.request(query, body.build(), sub);
    }
}
