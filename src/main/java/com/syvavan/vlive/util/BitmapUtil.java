/*
 * Encodes a pay URL as a QR code with ZXing and paints it into an ARGB bitmap, one bitmap pixel
 * per matrix cell.
 */
package com.syvavan.vlive.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class BitmapUtil {

    /**
     * The pay URL as a black on white QR code of width x height pixels, for scanning with WeChat;
     * null when it can't be encoded.
     */
    public static Bitmap loadBitmap(String payUrl, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module instead of ZXing's wider default, so the code fills more of
        // the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The writer scales the code to at least width x height, so every get(x, y) in the
            // loops below stays inside the matrix.
            BitMatrix matrix = new QRCodeWriter().encode(payUrl, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The pixels are stored row by row: the pixel at column x and row y sits at y
                    // * width + x, and setPixels below gets width as its stride.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Only encoding failures are caught here, and callers receive null and must check for
            // it.
            Logger.error("BitmapUtil loadBitmap-->" + e.toString());
            return null;
        }
    }
}
