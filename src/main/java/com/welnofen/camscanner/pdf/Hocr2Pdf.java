/*
 * Makes one PDF page for each image path and saves the file only if at least one page was drawn.
 * Each image is embedded in the document, and a page is sized to the image and filled edge to
 * edge.
 */
package com.welnofen.camscanner.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Builds a PDF from page images: one page per image, sized to it.
 */
public class Hocr2Pdf {

    /**
     * Paths that are empty, missing or unreadable are skipped. Returns the written file, or null
     * when no page could be written.
     */
    public static File createPDF(File pdfFile, List<String> imagePaths) {
        // try-with-resources closes the document on every path, including the early null returns.
        try (PDDocument document = new PDDocument()) {
            for (String path : imagePaths) {
                // Null paths, missing files and directories are skipped without an error.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                try {
                    PDImageXObject image = PDImageXObject.createFromFile(path, document);
                    // Page size is the image's pixel size in PDF points, so a 1200x1600 image
                    // gives a 1200 by 1600 point page.
                    PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                    document.addPage(page);
                    // The content stream is closed after each page so that its drawing is complete
                    // before the document is saved.
                    try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                        content.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // With no pages nothing is written, and any existing file at pdfFile is left as it
            // was.
            if (document.getNumberOfPages() == 0) {
                return null;
            }
            // Overwrites pdfFile if it already exists.
            document.save(pdfFile);
            return pdfFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
