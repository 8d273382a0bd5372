package com.torrano.freshone.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps (black on white) drawn with ZXing.
 */
public class QrcodeUtils {

    /**
     * A QR code of text at w x h pixels with the standard quiet zone. Returns null for empty text
     * or a size that is not positive (a view that is not laid out yet).
     */
    public static Bitmap createImage(String text, int w, int h) throws WriterException {
        // Leaves a quiet zone of one module around the code.
        return encode(text, w, h, 1);
    }

    /**
     * The same QR code without the quiet zone, so it fills the bitmap; flag is not used.
     */
    public static Bitmap createQRImage(String text, int w, int h, String flag) {
        try {
            // A WriterException, such as text too long for the code, gives null, as empty input
            // does.
            return encode(text, w, h, 0);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap encode(String text, int w, int h, int margin) throws WriterException {
        // Checked first because ZXing rejects empty contents and non-positive sizes with an
        // exception.
        if (text == null || text.length() == 0 || w <= 0 || h <= 0) {
            return null;
        }
        {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H tolerates the most damage but leaves the least room for text.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
            // Holds w*h ints: a 400x400 code takes 160,000 ints, which is 640,000 bytes. Only w x
            // h cells of the matrix are read, so the array always fits the bitmap.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        }
    }
}
