package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the vision library's text recognizer: reads English text with Tesseract (through
 * Tess4J and the system's tesseract library and English data). Paragraphs become blocks, their
 * lines lines and their words elements. Not operational when Tesseract or its data is missing.
 */
public class TextRecognizer extends Detector<TextBlock> {
    private static final String[] DATA_PATHS = {
            "/usr/share/tesseract-ocr/5/tessdata", "/usr/share/tesseract-ocr/4.00/tessdata", "/usr/share/tessdata"};

    private final String dataPath;

    private TextRecognizer() {
        String found = null;
        for (String path : DATA_PATHS) {
            if (new File(path, "eng.traineddata").isFile()) {
                found = path;
                break;
            }
        }
        dataPath = found;
    }

    @Override
    public boolean isOperational() {
        if (dataPath == null) {
            return false;
        }
        try {
            return net.sourceforge.tess4j.TessAPI.INSTANCE != null;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null || !isOperational()) {
            return blocks;
        }
        Tesseract tesseract = new Tesseract();
        tesseract.setDatapath(dataPath);
        tesseract.setLanguage("eng");
        String text;
        try {
            text = tesseract.doOCR(toImage(bitmap));
        } catch (TesseractException e) {
            e.printStackTrace();
            return blocks;
        }
        List<String> lines = new ArrayList<>();
        for (String line : (text + "\n").split("\n", -1)) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            } else if (!lines.isEmpty()) {
                blocks.put(blocks.size(), new TextBlock(lines));
                lines = new ArrayList<>();
            }
        }
        return blocks;
    }

    private static BufferedImage toImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return image;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
