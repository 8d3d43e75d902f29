/*
 * Exercises PDF building and MainActivity's background share and open tasks. The first test calls
 * Hocr2Pdf.createPDF directly and reads the output back with PDFBox. The second stores images as
 * documents through DatabaseHelper, runs each task and calls idle(). It then checks the chooser
 * the task left, via chooserTarget(), and the stream URIs, via streams(). The last test gives
 * tasks nothing to print and expects the error toast and no started activity.
 */
package com.welnofen.camscanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.welnofen.camscanner.activities.MainActivity;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.pdf.Hocr2Pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PdfTest extends AppTestBase {

    private final File images = new File(Environment.getExternalStorageDirectory(), "CamScanner/images");

    @Test
    public void aPdfHasOnePagePerExistingImageSizedToIt() throws Exception {
        String tall = writeImage(new File(images, "tall.jpg"), 60, 80).getPath();
        String wide = writeImage(new File(images, "wide.jpg"), 120, 40).getPath();
        File out = new File(app.getCacheDir(), "out.pdf");

        // The missing path is skipped, so three inputs give two pages, and createPDF returns the
        // very file it was given.
        assertEquals(out, Hocr2Pdf.createPDF(out, Arrays.asList(tall, "/missing.jpg", wide)));
        try (PDDocument pdf = Loader.loadPDF(out)) {
            assertEquals(2, pdf.getNumberOfPages());
            // Each page's media box matches its image: the tall 60 by 80 image gives a first page
            // 60 wide, and the wide 120 by 40 image gives a second page 40 high.
            assertEquals(60f, pdf.getPage(0).getMediaBox().getWidth(), 0.01f);
            assertEquals(40f, pdf.getPage(1).getMediaBox().getHeight(), 0.01f);
        }
        // When none of the input images exists, createPDF returns null instead of a file.
        assertNull(Hocr2Pdf.createPDF(new File(app.getCacheDir(), "none.pdf"), Arrays.asList("/missing.jpg")));
    }

    private static Intent chooserTarget(MainActivity activity) {
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The progress fragment must be gone by the time the chooser is started.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("image_load_progress") == null);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static List<Uri> streams(Intent send) {
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        for (Uri uri : uris) {
            assertEquals("com.welnofen.camscanner.fileprovider", uri.getAuthority());
        }
        // Without the read grant, the receiving app could not open the content URIs.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return uris;
    }

    @Test
    public void eachTaskEndsInItsChooserWithGrantedContentUris() throws Exception {
        DatabaseHelper db = DatabaseHelper.getSharedInstance(app);
        String a = writeImage(new File(images, "a.jpg"), 50, 50).getPath();
        String b = writeImage(new File(images, "b.jpg"), 50, 50).getPath();
        int one = (int) db.createNewDocument("one");
        db.addImagesToDocs(one, new ImageModel(a, "a"));
        int two = (int) db.createNewDocument("two");
        db.addImagesToDocs(two, new ImageModel(b, "b"));
        List<Integer> docs = Arrays.asList(one, two);
        List<String> paths = new ArrayList<>(Arrays.asList(a, b));
        MainActivity activity = launch(MainActivity.class);

        activity.new CreateAndSharePdfTask().execute(docs);
        idle();
        Intent send = chooserTarget(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(2, streams(send).size());

        activity.new CreatePdfFromPathsTask().execute(paths);
        idle();
        // Here both paths go into a single PDF, so there is one stream, against two for the
        // per-document task.
        assertEquals(1, streams(chooserTarget(activity)).size());

        activity.new LoadDocImagesTask().execute(docs);
        idle();
        send = chooserTarget(activity);
        assertEquals("image/*", send.getType());
        // Only the first stream is checked, and it is the image of document one.
        assertTrue(streams(send).get(0).getPath().endsWith("a.jpg"));

        activity.new ShareImagesTask().execute(paths);
        idle();
        assertEquals(2, streams(chooserTarget(activity)).size());

        // This task takes a single document id rather than a list.
        activity.new CreateAndOpenPdfTask().execute(two);
        idle();
        Intent view = chooserTarget(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.welnofen.camscanner.fileprovider", view.getData().getAuthority());
    }

    @Test
    public void nothingToPrintGivesTheErrorMessage() {
        MainActivity activity = launch(MainActivity.class);
        String error = activity.getString(R.string.pdf_creation_error);

        activity.new CreatePdfFromPathsTask().execute(new ArrayList<>(Arrays.asList("/missing.jpg")));
        idle();
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A document with no images makes the open task fail in the same way, with the same toast.
        int empty = (int) DatabaseHelper.getSharedInstance(app).createNewDocument("empty");
        activity.new CreateAndOpenPdfTask().execute(empty);
        idle();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }
}
