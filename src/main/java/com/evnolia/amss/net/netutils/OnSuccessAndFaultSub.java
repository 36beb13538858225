package com.evnolia.amss.net.netutils;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

/**
 * Receives a reply on the main thread and routes it by its envelope: code 200 goes to onSuccess,
 * anything else to onFault. A failed request reaches onFault as an envelope with code -1 and the
 * error's text. Optionally shows a progress dialog while the request runs.
 */
public class OnSuccessAndFaultSub extends DisposableObserver<String> {

    private final OnSuccessAndFaultListener listener;
    private final Context context;
    private final boolean showProgress;
    private ProgressDialog progress;

    public OnSuccessAndFaultSub(OnSuccessAndFaultListener listener) {
        this(listener, null, false);
    }

    public OnSuccessAndFaultSub(OnSuccessAndFaultListener listener, Context context, boolean showProgress) {
        this.listener = listener;
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onStart() {
        if (showProgress) {
            progress = ProgressDialog.show(context, null, "加载中...");
        }
    }

    @Override
    public void onNext(String body) {
        dismiss();
        try {
            if (new JSONObject(body).optInt("code") == 200) {
                listener.onSuccess(body);
            } else {
                listener.onFault(body);
            }
        } catch (JSONException e) {
            fault(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        fault(e);
    }

    @Override
    public void onComplete() {
    }

    private void fault(Throwable e) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", -1);
        envelope.addProperty("message", e.getMessage() == null ? e.toString() : e.getMessage());
        listener.onFault(envelope.toString());
    }

    private void dismiss() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
