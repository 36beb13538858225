/*
 * Builds a multipart form body from the caller's parts, in list order, and posts it through
 * NetUtil.request with the query, so the reply reaches sub the same way as any other request.
 */
package com.evnolia.amss.net.netsubscribe;

import com.evnolia.amss.net.netutils.NetUtil;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Multipart POST requests made of the given parts.
 */
public class PostComplexSubscribe {

    /**
     * parts must hold at least one part, since OkHttp's MultipartBody.Builder throws
     * IllegalStateException when built empty.
     */
    public static void getComplexData(Map<String, String> query, List<MultipartBody.Part> parts, OnSuccessAndFaultSub sub) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (MultipartBody.Part part : parts) {
            body.addPart(part);
        }
        NetUtil.request(query, body.build(), sub);
    }
}
