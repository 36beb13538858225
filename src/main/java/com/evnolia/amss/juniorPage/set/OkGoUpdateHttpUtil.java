package com.evnolia.amss.juniorPage.set;

import com.evnolia.amss.net.netutils.NetUtil;
import com.vector.update_app.HttpManager;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update check's transport: an OkHttp GET through the app's one client (NetUtil's, with the server's
 * session) on an io thread, like the app's other requests, whose answer is handed back on the main thread.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        final Request request = new Request.Builder().url(builder.build()).build();
        Observable.fromCallable(() -> {
            try (Response response = NetUtil.CLIENT.newCall(request).execute()) {
                if (response.code() != 200) {
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onResponse, e -> callBack.onError(e.toString()));
    }
}
