package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.HashMap;

/**
 * Stand-in for AppUpdate's UpdateAppManager: asks the HttpManager for the update url, lets the
 * callback parse the answer, and offers a newer build in a plain dialog whose update button opens the
 * apk url in a browser.
 */
public class UpdateAppManager {
    private final Builder builder;
    private UpdateAppBean bean;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    /**
     * onBefore, then the request; on the main thread, parseJson of the answer and hasNewApp if its
     * update is "Yes", else noNewApp; then onAfter. Request and parse errors go to the ExceptionHandler.
     */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        builder.httpManager.asyncGet(builder.updateUrl, new HashMap<>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                builder.activity.runOnUiThread(() -> {
                    try {
                        bean = callback.parseJson(result);
                        if ("Yes".equals(bean.update)) {
                            callback.hasNewApp(bean, UpdateAppManager.this);
                        } else {
                            callback.noNewApp("没有新版本");
                        }
                    } catch (Exception e) {
                        builder.exceptionHandler.onException(e);
                    }
                    callback.onAfter();
                });
            }

            @Override
            public void onError(String error) {
                builder.activity.runOnUiThread(() -> {
                    builder.exceptionHandler.onException(new Exception(error));
                    callback.onAfter();
                });
            }
        });
    }

    /** Shows the new version, size and log; a forced update has no cancel. */
    public void showDialogFragment() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.activity)
                .setTitle("发现新版本 " + bean.newVersion)
                .setMessage("大小：" + bean.targetSize + "\n" + bean.updateLog)
                .setCancelable(!bean.constraint)
                .setPositiveButton("立即更新", (d, which) -> builder.activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(bean.apkFileUrl))));
        if (!bean.constraint) {
            dialog.setNegativeButton("以后再说", (d, which) -> builder.dialogListener.onUpdateNotifyDialogCancel(bean));
        }
        dialog.show();
    }

    /** Collects the settings of an UpdateAppManager. */
    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            exceptionHandler = handler;
            return this;
        }

        /** The plain dialog has no top picture. */
        public Builder setTopPic(int drawableRes) {
            return this;
        }

        /** The plain dialog keeps the platform colours. */
        public Builder setThemeColor(int colorRes) {
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
