package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;

/**
 * Stand-in for the camera QR scanner (no camera). Once added it reports the text in amss.scan.text,
 * or a failed decode when that setting is empty or unset.
 */
public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable decode = () -> {
        String text = System.getProperty("amss.scan.text", "");
        if (text.isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(null, text);
        }
    };

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** One decode per scanner: the app adds a new fragment for each scan. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.post(decode);
    }

    /** Stops the camera: nothing more is reported. */
    public void surfaceDestroyed(SurfaceHolder holder) {
        handler.removeCallbacks(decode);
    }
}
