package cn.braletor.ott.education.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps (black on white) and a centred logo on top of one.
 */
public class ZXingUtils {

    /** Returns null for empty content or a bad size. */
    public static Bitmap createQRImage(String content, int width, int height) {
        // Zero or negative sizes would fail in createBitmap, so null is returned first.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // High correction so a centred logo still scans.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The quiet zone is one module instead of the default four, so the code fills more of
            // the bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix is exactly width by height, which the pixel loop below relies on.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row; index y * width + x matches setPixels with a
                    // stride of width.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Draws the logo at one fifth of the QR width in the middle; returns src when either is missing. */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // A zero logo width would divide by zero in the height calculation below.
        if (src == null || logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // A 500 px wide QR gets a 100 px logo. A 200x100 logo keeps its aspect and is drawn at
        // 100x50.
        int logoW = w / 5;
        int logoH = logoW * logo.getHeight() / logo.getWidth();
        // The logo is drawn on a mutable copy, so src is never changed.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        int left = (w - logoW) / 2;
        int top = (h - logoH) / 2;
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        return out;
    }
}
