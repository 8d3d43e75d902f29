package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the vision library's barcode detector, decoding with ZXing: QR codes and Data
 * Matrix from a bitmap frame or from camera preview bytes (NV21). Each found code is keyed by its
 * value, so the same code keeps its id from frame to frame.
 */
public class BarcodeDetector extends Detector<Barcode> {
    private final MultiFormatReader reader = new MultiFormatReader();

    private BarcodeDetector(int formats) {
        List<BarcodeFormat> possible = new ArrayList<>();
        if (formats == Barcode.ALL_FORMATS || (formats & Barcode.QR_CODE) != 0) {
            possible.add(BarcodeFormat.QR_CODE);
        }
        if (formats == Barcode.ALL_FORMATS || (formats & Barcode.DATA_MATRIX) != 0) {
            possible.add(BarcodeFormat.DATA_MATRIX);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    public synchronized SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        LuminanceSource source = toLuminance(frame);
        if (source == null) {
            return barcodes;
        }
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            Barcode barcode = new Barcode();
            barcode.rawValue = result.getText();
            barcode.displayValue = result.getText();
            ResultPoint[] points = result.getResultPoints();
            barcode.cornerPoints = new Point[points == null ? 0 : points.length];
            for (int i = 0; i < barcode.cornerPoints.length; i++) {
                barcode.cornerPoints[i] = new Point((int) points[i].getX(), (int) points[i].getY());
            }
            barcodes.put(barcode.rawValue.hashCode(), barcode);
        } catch (NotFoundException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        return barcodes;
    }

    private static LuminanceSource toLuminance(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        }
        ByteBuffer data = frame.getGrayscaleImageData();
        if (data != null) {
            byte[] bytes = new byte[data.remaining()];
            data.duplicate().get(bytes);
            return new PlanarYUVLuminanceSource(bytes, frame.getWidth(), frame.getHeight(), 0, 0,
                    frame.getWidth(), frame.getHeight(), false);
        }
        return null;
    }

    public static class Builder {
        private int formats = Barcode.ALL_FORMATS;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
