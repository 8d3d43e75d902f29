/*
 * Exercises the ID card preview screen, which is opened with one or two side images and the flags
 * is_edit and enable_navi. Outside edit mode, saving stores the sides as a document of type 1 and
 * opens the document list for that type. In edit mode, saving only opens a PDF viewer and stores
 * nothing. Tests check stored rows through DatabaseHelper, started intents through nextStarted,
 * and the back and share dialogs through clickInDialog.
 */
package com.welnofen.camscanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.welnofen.camscanner.activities.DocumentMainActivity;
import com.welnofen.camscanner.activities.IdCardPreviewActivity;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;

import org.junit.Test;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class IdCardTest extends AppTestBase {

    /**
     * Side images are written straight under the CamScanner folder of external storage, and saved
     * rows must keep exactly these paths.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "CamScanner");

    /**
     * The first side is required and read from sides[0]; second_image is only added when a second
     * file is given, which produces the one-sided case.
     */
    private IdCardPreviewActivity preview(boolean edit, boolean navigation, File... sides) {
        Intent intent = new Intent(app, IdCardPreviewActivity.class).putExtra("is_edit", edit).putExtra("enable_navi", navigation);
        intent.putExtra("first_image", sides[0].getPath());
        if (sides.length > 1) {
            intent.putExtra("second_image", sides[1].getPath());
        }
        return launch(IdCardPreviewActivity.class, intent);
    }

    private File side(String name) throws Exception {
        return writeImage(new File(folder, name), 86, 54);
    }

    /**
     * Returns the image paths of the first type 1 document; get(0) throws if no such document
     * exists, so call it only after a save.
     */
    private List<String> savedCardImages() {
        DatabaseHelper db = DatabaseHelper.getSharedInstance(app);
        return db.getImagesForDoc(db.getAllDocumentsList(1).get(0).getDocAccessid());
    }

    @Test
    public void bothSidesShowAndSaveMakesAnIdCardDocument() throws Exception {
        File front = side("front.jpg");
        File back = side("back.jpg");
        IdCardPreviewActivity activity = preview(false, true, front, back);
        // Both sides finish loading after launch, so the test waits until both views have
        // drawables before saving.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.ivIdFirstImage)).getDrawable() != null
                && ((ImageView) activity.findViewById(R.id.ivIdSecondImage)).getDrawable() != null);

        click(activity, R.id.iBtnSave);
        List<String> images = savedCardImages();
        assertEquals(2, images.size());
        assertTrue(images.contains(front.getPath()));
        assertTrue(images.contains(back.getPath()));
        Intent list = nextStarted(activity);
        assertEquals(DocumentMainActivity.class.getName(), list.getComponent().getClassName());
        // The list opened after saving is asked to show type 1 documents.
        assertEquals(1, list.getIntExtra("type", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOffersToSaveTheFrontAloneOrToDiscardBothFiles() throws Exception {
        IdCardPreviewActivity activity = preview(false, false, side("only.jpg"));
        activity.onBackPressed();
        // With only one side, the back dialog can still save, which gives a document with a single
        // image.
        clickInDialog(R.id.tvSave);
        assertEquals(1, savedCardImages().size());
        assertTrue(activity.isFinishing());

        File front = side("f.jpg");
        File back = side("b.jpg");
        activity = preview(false, false, front, back);
        activity.onBackPressed();
        // Discard deletes both side files and adds no document, so the count stays at the one
        // saved above.
        clickInDialog(R.id.tvDiscard);
        assertFalse(front.exists());
        assertFalse(back.exists());
        assertEquals(1, DatabaseHelper.getSharedInstance(app).getAllDocumentsList(1).size());
    }

    @Test
    public void sharesOnePdfBuiltOnceOrTheImages() throws Exception {
        IdCardPreviewActivity activity = preview(false, false, side("s1.jpg"), side("s2.jpg"));
        Uri[] pdfs = new Uri[2];
        // Sharing as PDF twice must hand out the same Uri, showing that the PDF is built on the
        // first share and reused.
        for (int i = 0; i < 2; i++) {
            click(activity, R.id.iBtnShare);
            clickInDialog(R.id.tvPdf);
            // The started intent wraps the real send intent under EXTRA_INTENT.
            Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("application/pdf", send.getType());
            pdfs[i] = send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        }
        assertEquals(pdfs[0], pdfs[1]);

        click(activity, R.id.iBtnShare);
        clickInDialog(R.id.tvImages);
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // Sharing as images sends both sides as separate streams.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void inEditModeSaveOpensTheCardAsPdf() throws Exception {
        IdCardPreviewActivity activity = preview(true, false, side("e1.jpg"), side("e2.jpg"));
        click(activity, R.id.iBtnSave);
        Intent view = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNotNull(view.getData());
        // Edit mode adds no document.
        assertTrue(DatabaseHelper.getSharedInstance(app).getAllDocumentsList(1).isEmpty());

        activity = preview(true, false, side("e3.jpg"), side("e4.jpg"));
        click(activity, R.id.iBtnShare);
        clickInDialog(R.id.tvPdf);
        // A PDF already built for sharing does not stop a later save from opening the viewer.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, nextStarted(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        click(activity, R.id.iBtnSave);
        assertEquals(Intent.ACTION_VIEW, nextStarted(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }
}
