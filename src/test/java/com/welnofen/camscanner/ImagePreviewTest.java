/*
 * Covers the full-screen image preview reached from a document screen. setUp stores one document
 * with three images, p1 to p3, and opens DocumentActivity on it. Each test taps a row there, takes
 * the preview request that tap started, and launches the preview from that intent. Assertions
 * compare the pager, the started intents and the rows DatabaseHelper returns for the document, so
 * they rely on the pager and getImageForDocId listing images in the same order.
 */
package com.welnofen.camscanner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.welnofen.camscanner.activities.DocumentActivity;
import com.welnofen.camscanner.activities.ImagePreviewActivity;
import com.welnofen.camscanner.activities.OcrResultActivity;
import com.welnofen.camscanner.activities.PolygonViewScreen;
import com.welnofen.camscanner.adapters.ImagePagerAdapter;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImagePreviewTest extends AppTestBase {

    /**
     * Shared by every test: the database helper, the id of the document made in setUp, and the
     * screen that previews are opened from.
     */
    private DatabaseHelper db;
    private int doc;
    private DocumentActivity documentScreen;

    @Before
    public void setUp() throws Exception {
        db = DatabaseHelper.getSharedInstance(app);
        // createNewDocument returns a long; the cast assumes the id fits in an int, the type of
        // the extra passed below.
        doc = (int) db.createNewDocument("Pages");
        File folder = new File(Environment.getExternalStorageDirectory(), "CamScanner/images");
        for (String name : new String[]{"p1.jpg", "p2.jpg", "p3.jpg"}) {
            Thread.sleep(2);
            db.addImagesToDocs(doc, new ImageModel(writeImage(new File(folder, name), 60, 80).getPath(), name));
        }
        documentScreen = launch(DocumentActivity.class, new Intent(app, DocumentActivity.class)
                .putExtra("extra_doc_access_id", doc).putExtra("extra_doc_title", "Pages"));
    }

    /**
     * Taps the image at a position in the document screen and opens the preview it asks for.
     */
    private ImagePreviewActivity tapImage(int position) {
        itemAt(documentScreen.findViewById(R.id.rvDocuments), position).performClick();
        // The document screen starts the preview for a result with this request code, and that
        // result later makes it reload, as the OCR test shows.
        ShadowActivity.IntentForResult preview = shadowOf(documentScreen).getNextStartedActivityForResult();
        assertEquals(121, preview.requestCode);
        return launch(ImagePreviewActivity.class, preview.intent);
    }

    /**
     * Gives direct access to the pager's adapter, for image models and page fragments.
     */
    private static ImagePagerAdapter pager(ImagePreviewActivity preview) {
        return (ImagePagerAdapter) ((ViewPager) preview.findViewById(R.id.document_pager)).getAdapter();
    }

    @Test
    public void pagesThroughEveryImageFromTheOneTapped() {
        ImagePreviewActivity preview = tapImage(1);
        ViewPager pager = preview.findViewById(R.id.document_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on the tapped position, not on the first page.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(pager(preview).getFragmentAt(1));
        assertEquals("p2.jpg", pager(preview).getImage(1).getName());
    }

    @Test
    public void renamesDeletesAndSharesTheImageShown() {
        ImagePreviewActivity preview = tapImage(2);
        click(preview, R.id.llRename);
        // An empty name is refused and the dialog stays open. The row shown at position 2, stored
        // at index 2 as p1.jpg, keeps its name.
        typeInDialog(R.id.edtRenameFileName, "");
        clickInDialog(R.id.btnRename);
        assertEquals("p1.jpg", db.getImageForDocId(doc).get(2).getName());
        typeInDialog(R.id.edtRenameFileName, "cover");
        clickInDialog(R.id.btnRename);
        assertEquals("cover", db.getImageForDocId(doc).get(2).getName());

        click(preview, R.id.llShare);
        Intent share = nextStarted(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // Sharing from the preview sends only the image being shown.
        assertEquals(1, share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        click(preview, R.id.llDelete);
        clickInDialog(R.id.btnDelete);
        // Deleting the last page leaves two rows and moves the pager onto the new last page, index
        // 1.
        assertEquals(2, db.getImageForDocId(doc).size());
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.document_pager)).getCurrentItem());
        for (int i = 0; i < 2; i++) {
            click(preview, R.id.llDelete);
            clickInDialog(R.id.btnDelete);
        }
        // Deleting every image empties the document and closes the preview.
        assertTrue(db.getImageForDocId(doc).isEmpty());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void afterDeletingTheFirstPageEachPageShowsTheImageNowAtItsPosition() {
        ImagePreviewActivity preview = tapImage(0);
        click(preview, R.id.llDelete);
        clickInDialog(R.id.btnDelete);
        ViewPager pager = preview.findViewById(R.id.document_pager);
        // After the first page is deleted the remaining pages shift down. OCR on each page must
        // send the path of the row now at that index, so no page keeps a stale image.
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page, false);
            // Lets the pager settle on the page before the OCR button reads it.
            idle();
            click(preview, R.id.llOcr);
            assertEquals(db.getImageForDocId(doc).get(page).getImagePath(), nextStarted(preview).getStringExtra("extra_image_path"));
        }
    }

    @Test
    public void editPointsTheImageRowAtTheNewFileAfterTheCropAndFilterRoundTrip() throws Exception {
        ImagePreviewActivity preview = tapImage(0);
        ImageModel shown = pager(preview).getImage(0);
        click(preview, R.id.ivEdit);
        Intent edit = nextStarted(preview);
        assertEquals(PolygonViewScreen.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("is_edit", false));
        // The edit request passes the image id through AppConstants.selectedIndex instead of an
        // extra, and the preview closes itself.
        assertEquals(shown.getId(), AppConstants.selectedIndex);
        assertTrue(preview.isFinishing());

        PolygonViewScreen crop = launch(PolygonViewScreen.class, edit);
        // The crop screen needs two submits before it starts the filter screen for a result.
        click(crop, R.id.submit);
        click(crop, R.id.submit);
        ShadowActivity.IntentForResult filter = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(1122, filter.requestCode);
        File edited = writeImage(new File(app.getCacheDir(), "edited.jpg"), 40, 40);
        // The reply a filter screen gives: the new file path with is_edit set.
        Intent filtered = new Intent().putExtra("extra_image_path", edited.getPath()).putExtra("is_edit", true);
        shadowOf(crop).receiveResult(filter.intent, Activity.RESULT_OK, filtered);
        // Row 0 of the document now points at the edited file.
        assertEquals(edited.getPath(), db.getImageForDocId(doc).get(0).getImagePath());
    }

    @Test
    public void ocrOpensTheTextScreenOnTheImageAndReturningReloadsTheDocument() {
        ImagePreviewActivity preview = tapImage(0);
        click(preview, R.id.llOcr);
        Intent ocr = nextStarted(preview);
        assertEquals(OcrResultActivity.class.getName(), ocr.getComponent().getClassName());
        assertEquals(pager(preview).getImage(0).getImagePath(), ocr.getStringExtra("extra_image_path"));

        // Removing the row directly in the database lets the test see whether the return reloads
        // from storage.
        db.deleteSingleImage(pager(preview).getImage(0).getId());
        // Even a cancelled result from the preview makes the document screen reload, so the list
        // drops to two items.
        shadowOf(documentScreen).receiveResult(new Intent(app, ImagePreviewActivity.class), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(2, ((RecyclerView) documentScreen.findViewById(R.id.rvDocuments)).getAdapter().getItemCount());
    }
}
