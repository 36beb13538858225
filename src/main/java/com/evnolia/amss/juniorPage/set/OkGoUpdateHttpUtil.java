package com.evnolia.amss.juniorPage.set;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update check's transport: a plain OkHttp GET whose answer is handed back on the main
 * thread.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(builder.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callBack.onError(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                main.post(() -> {
                    if (code == 200) {
                        callBack.onResponse(body);
                    } else {
                        callBack.onError("HTTP " + code);
                    }
                });
            }
        });
    }
}
