/*
 * Places the zxing CaptureFragment as the whole content and turns its decode callback into an
 * activity result. A failed decode only shows a toast and leaves the scanner open.
 */
package com.evnolia.amss.juniorPage.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.evnolia.amss.home.BaseActivity;

/**
 * Full-screen QR scanner. A decoded text is returned to the caller as RESULT_OK with the
 * "result" extra, and the screen closes; back returns RESULT_CANCELED.
 */
public class ScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processUI();
    }

    @Override
    public void processUI() {
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                // Callers read the text from the "result" extra. Finishing right away delivers it.
                setResult(RESULT_OK, new Intent().putExtra("result", result));
                finish();
            }

            @Override
            public void onAnalyzeFailed() {
                Toast.makeText(ScanActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        });
        // No layout is set; the fragment fills android.R.id.content directly.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, captureFragment).commit();
    }

    @Override
    public void processUIByNet() {
    }
}
