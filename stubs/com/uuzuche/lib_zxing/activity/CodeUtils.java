package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the QR library's CodeUtils: QR images made with zxing core, plus the scanner's callback.
 */
public class CodeUtils {

    /** Draws text as a w x h QR code (black on white) with logo, if any, at a fifth of the size in the middle. */
    public static Bitmap createImage(String text, int w, int h, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
        } catch (WriterException e) {
            return null;
        }
        int mw = matrix.getWidth();
        int mh = matrix.getHeight();
        int[] pixels = new int[mw * mh];
        for (int y = 0; y < mh; y++) {
            for (int x = 0; x < mw; x++) {
                pixels[y * mw + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, mw, 0, 0, mw, mh);
        if (logo != null) {
            float lw = mw / 5f;
            float lh = mh / 5f;
            new Canvas(bitmap).drawBitmap(logo, null, new RectF((mw - lw) / 2, (mh - lh) / 2, (mw + lw) / 2, (mh + lh) / 2), null);
        }
        return bitmap;
    }

    // camera part: see CaptureFragment

    /** What the scanner reports: the decoded text, or a failed decode. */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }
}
