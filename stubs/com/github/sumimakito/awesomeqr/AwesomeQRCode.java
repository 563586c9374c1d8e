// Stand-in for AwesomeQRCode (the 1.1.x library is not served): QR code images, encoded by zxing.
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class AwesomeQRCode {

    public interface Callback {
        void onRendered(Renderer renderer, Bitmap bitmap);

        void onError(Renderer renderer, Exception e);
    }

    /**
     * Draws the contents as a square QR code image: size pixels wide, a white margin of margin
     * pixels, each dark module drawn at dotScale of its cell (1, the default, fills the cell);
     * the three finder squares in the corners are always drawn whole so that readers find them.
     */
    public static class Renderer {
        private String contents;
        private int size = 800;
        private int margin = 20;
        private float dotScale = 1f;

        public Renderer contents(String contents) {
            this.contents = contents;
            return this;
        }

        public Renderer size(int size) {
            this.size = size;
            return this;
        }

        public Renderer margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Renderer dotScale(float dotScale) {
            this.dotScale = dotScale;
            return this;
        }

        /** Renders on a background thread and reports there. */
        public void renderAsync(final Callback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap;
                    try {
                        bitmap = draw();
                    } catch (Exception e) {
                        callback.onError(Renderer.this, e);
                        return;
                    }
                    callback.onRendered(Renderer.this, bitmap);
                }
            }, "AwesomeQRCode").start();
        }

        private Bitmap draw() throws WriterException {
            if (contents == null || contents.isEmpty()) {
                throw new IllegalArgumentException("contents must not be empty");
            }
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 0, 0, hints);
            int modules = matrix.getWidth();
            int inner = size - 2 * margin;
            if (inner < modules) {
                throw new IllegalArgumentException("size " + size + " leaves too little room for " + modules + " modules");
            }
            float cell = inner / (float) modules;
            float scale = Math.max(0.01f, Math.min(1f, dotScale));
            float inset = cell * (1 - scale) / 2;
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint dark = new Paint();
            dark.setColor(Color.BLACK);
            for (int y = 0; y < modules; y++) {
                for (int x = 0; x < modules; x++) {
                    if (matrix.get(x, y)) {
                        float left = margin + x * cell;
                        float top = margin + y * cell;
                        boolean finder = (x < 7 || x >= modules - 7) && y < 7 || x < 7 && y >= modules - 7;
                        float d = finder ? 0 : inset;
                        canvas.drawRect(left + d, top + d, left + cell - d, top + cell - d, dark);
                    }
                }
            }
            return bitmap;
        }
    }
}
