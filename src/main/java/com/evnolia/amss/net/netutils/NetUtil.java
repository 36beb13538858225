package com.evnolia.amss.net.netutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Network state and the one request path of the app: index.php on the server with the given query.
 */
public class NetUtil {

    /** The server's cookies (its session) by host, name to cookie, kept while the app runs. */
    private static final Map<String, Map<String, Cookie>> COOKIES = new ConcurrentHashMap<>();

    /** The app's one client to its server: sends back the cookies the server set for the host. */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            Map<String, Cookie> kept = COOKIES.computeIfAbsent(url.host(), host -> new ConcurrentHashMap<>());
            for (Cookie cookie : cookies) {
                kept.put(cookie.name(), cookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            Map<String, Cookie> kept = COOKIES.get(url.host());
            return kept == null ? new ArrayList<Cookie>() : new ArrayList<>(kept.values());
        }
    }).build();

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getConText().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sends a GET (body null) or POST to index.php with the query (null values sent as empty) on an
     * io thread and hands the reply text to sub on the main thread.
     */
    public static void request(Map<String, String> query, RequestBody body, OnSuccessAndFaultSub sub) {
        HttpUrl.Builder url = HttpUrl.get(BaseConstant.server()).newBuilder("index.php");
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        final Request request = new Request.Builder().url(url.build()).method(body == null ? "GET" : "POST", body).build();
        Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(request).execute()) {
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sub);
    }
}
