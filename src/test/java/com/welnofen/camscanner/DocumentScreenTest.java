/*
 * Drives DocumentActivity, the page list of one document, and TargetDocumentActivity. It checks
 * how new documents are built from each input kind, how pages are added from camera, gallery and
 * crop, and how selections are deleted, copied, moved and shared. The last test covers the
 * DatabaseHelper image-row operations underneath. docWithImages writes image files under
 * CamScanner/images and adds rows in order. Most flows start an activity for a result and fake the
 * reply with receiveResult, so tests check both the request code sent and the rows stored
 * afterwards.
 */
package com.welnofen.camscanner;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.esafirm.imagepicker.model.Image;
import com.welnofen.camscanner.activities.DocumentActivity;
import com.welnofen.camscanner.activities.DocumentMainActivity;
import com.welnofen.camscanner.activities.PolygonViewScreen;
import com.welnofen.camscanner.activities.TargetDocumentActivity;
import com.welnofen.camscanner.adapters.ImageListAdapter;
import com.welnofen.camscanner.camera.CameraActivity;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.datalayers.model.MediaInfo;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentScreenTest extends AppTestBase {

    private DatabaseHelper db;
    /**
     * Files in this folder count as the app's own and are removed with their rows; files elsewhere
     * survive.
     */
    private File images;

    @Before
    public void setUp() {
        db = DatabaseHelper.getSharedInstance(app);
        images = new File(Environment.getExternalStorageDirectory(), "CamScanner/images");
    }

    private File image(String name) throws Exception {
        return writeImage(new File(images, name), 60, 80);
    }

    /**
     * The 2 ms pause gives each page a later add time than the previous one, which the order tests
     * rely on: by default the last-added page shows first.
     */
    private int docWithImages(String title, String... names) throws Exception {
        int doc = (int) db.createNewDocument(title);
        for (String name : names) {
            Thread.sleep(2);
            db.addImagesToDocs(doc, new ImageModel(image(name).getPath(), name));
        }
        return doc;
    }

    private DocumentActivity open(int doc, String title) {
        return launch(DocumentActivity.class, new Intent(app, DocumentActivity.class)
                .putExtra("extra_doc_access_id", doc).putExtra("extra_doc_title", title));
    }

    private static ImageListAdapter adapter(DocumentActivity activity) {
        return (ImageListAdapter) ((RecyclerView) activity.findViewById(R.id.rvDocuments)).getAdapter();
    }

    private static View item(DocumentActivity activity, int position) {
        return itemAt(activity.findViewById(R.id.rvDocuments), position);
    }

    /**
     * Share and PDF-view actions arrive wrapped in a chooser, so the actual intent is read from
     * EXTRA_INTENT.
     */
    private static Intent sharedIntent(Activity activity) {
        return nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void newDocumentsAreMadeFromPickedCroppedOrCapturedImages() throws Exception {
        // Each of the three launches carries extra_new_doc with a different payload: a picker
        // Image list, a single cropped path or a camera MediaInfo list. Each must yield its own
        // document, three in total.
        ArrayList<Image> picked = new ArrayList<>(Arrays.asList(new Image(image("p1.jpg").getPath()), new Image(image("p2.jpg").getPath())));
        DocumentActivity fromPicker = launch(DocumentActivity.class, new Intent(app, DocumentActivity.class)
                .putExtra("extra_new_doc", true).putParcelableArrayListExtra("file_list", picked));
        assertEquals(2, adapter(fromPicker).getItemCount());
        assertTrue(((TextView) fromPicker.findViewById(R.id.tvDocumentName)).getText().toString().startsWith("Doc "));

        DocumentActivity fromCrop = launch(DocumentActivity.class, new Intent(app, DocumentActivity.class)
                .putExtra("extra_new_doc", true).putExtra("extra_image_path", image("crop.jpg").getPath()));
        assertEquals(1, adapter(fromCrop).getItemCount());

        MediaInfo shot = new MediaInfo();
        shot.imagePath = image("shot.jpg").getPath();
        DocumentActivity fromCamera = launch(DocumentActivity.class, new Intent(app, DocumentActivity.class)
                .putExtra("extra_new_doc", true).putParcelableArrayListExtra("extra_captured_image_list", new ArrayList<>(Arrays.asList(shot))));
        assertEquals(1, adapter(fromCamera).getItemCount());
        assertEquals(3, db.getAllDocumentsList(0).size());
    }

    @Test
    public void anExistingDocumentShowsItsImagesThePlaceholderOrTheEmptyPanel() throws Exception {
        int doc = docWithImages("Bills", "b1.jpg", "b2.jpg");
        DocumentActivity activity = open(doc, "Bills");
        assertEquals("Bills", ((TextView) activity.findViewById(R.id.tvDocumentName)).getText().toString());
        assertEquals(2, adapter(activity).getItemCount());

        // Deleting the file of b2, the last-added page and so position 0, leaves its row in place;
        // clicking it then shows the not-found toast instead of opening it.
        new File(images, "b2.jpg").delete();
        activity = open(doc, "Bills");
        item(activity, 0).performClick();
        assertEquals(activity.getString(R.string.error_image_not_found), ShadowToast.getTextOfLatestToast());

        // Without extra_new_doc, an image path in the intent is appended to the existing document,
        // giving 3 pages.
        DocumentActivity withAdded = launch(DocumentActivity.class, new Intent(app, DocumentActivity.class)
                .putExtra("extra_doc_access_id", doc).putExtra("extra_image_path", image("b3.jpg").getPath()));
        assertEquals(3, adapter(withAdded).getItemCount());

        DocumentActivity empty = open((int) db.createNewDocument("Empty"), "Empty");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llEmptyViewMain).getVisibility());
        assertEquals(empty.getString(R.string.empty_doc_title), ((TextView) empty.findViewById(R.id.tvEmptyTitle)).getText().toString());
    }

    @Test
    public void addsImagesFromTheCameraAndTheGallery() throws Exception {
        int doc = docWithImages("Notes", "n1.jpg");
        DocumentActivity activity = open(doc, "Notes");
        // Set to nonzero values so the test can see that opening the camera resets both to 0 and
        // records the document id in AppConstants.currentIndex.
        CameraActivity.pictureCount = 4;
        CameraActivity.currentMode = 3;

        click(activity, R.id.ivCamera);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1212, camera.requestCode);
        assertEquals(0, CameraActivity.pictureCount);
        assertEquals(0, CameraActivity.currentMode);
        assertEquals(doc, AppConstants.currentIndex);
        MediaInfo shot = new MediaInfo();
        shot.imagePath = image("n2.jpg").getPath();
        // The camera result carries the document id and one captured page, which is added, making
        // 2.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("extra_doc_access_id", doc)
                .putParcelableArrayListExtra("extra_captured_image_list", new ArrayList<>(Arrays.asList(shot))));
        idle();
        assertEquals(2, db.getImagesForDoc(doc).size());

        click(activity, R.id.ivGallery);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1999, picker.requestCode);
        // A multi-pick arrives as ClipData with two Uris, and both are added directly without
        // cropping, making 4.
        Intent two = new Intent();
        two.setClipData(ClipData.newRawUri("", Uri.fromFile(image("g1.jpg"))));
        two.getClipData().addItem(new ClipData.Item(Uri.fromFile(image("g2.jpg"))));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, two);
        idle();
        assertEquals(4, db.getImagesForDoc(doc).size());

        click(activity, R.id.ivGallery);
        picker = shadowOf(activity).getNextStartedActivityForResult();
        // A single pick arrives as the data Uri and goes first to PolygonViewScreen with request
        // code 1919; only the cropped result is added, making 5.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("g3.jpg"))));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PolygonViewScreen.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(1919, crop.requestCode);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("extra_image_path", image("cropped.jpg").getPath()));
        idle();
        assertEquals(5, db.getImagesForDoc(doc).size());
    }

    @Test
    public void deletesTheSelectionAfterConfirmation() throws Exception {
        int doc = docWithImages("Trip", "t1.jpg", "t2.jpg");
        DocumentActivity activity = open(doc, "Trip");
        item(activity, 0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSelectionOptions).getVisibility());
        click(activity, R.id.llDelete);
        // Cancelling the confirmation deletes nothing; confirming removes the one selected page
        // and hides the selection bar.
        clickInDialog(R.id.btnCancelDialog);
        assertEquals(2, db.getImagesForDoc(doc).size());

        click(activity, R.id.llDelete);
        clickInDialog(R.id.btnDelete);
        assertEquals(1, db.getImagesForDoc(doc).size());
        assertEquals(1, adapter(activity).getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.llSelectionOptions).getVisibility());
    }

    @Test
    public void copiesOrMovesTheSelectionToTheDocumentPickedAndShowsIt() throws Exception {
        int source = docWithImages("Source", "s1.jpg", "s2.jpg");
        int target = docWithImages("Target");
        // The picker lists every document except the source, here only Target. Tapping it finishes
        // with RESULT_OK and the target id, and that result intent is replayed below as both the
        // copy and the move reply.
        TargetDocumentActivity picker = launch(TargetDocumentActivity.class,
                new Intent(app, TargetDocumentActivity.class).putExtra("extra_doc_access_id", source));
        RecyclerView targets = picker.findViewById(R.id.rvDocuments);
        assertEquals(1, targets.getAdapter().getItemCount());
        itemAt(targets, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(target, picked.getIntExtra("extra_doc_access_id", -1));

        DocumentActivity activity = open(source, "Source");
        item(activity, 0).performLongClick();
        click(activity, R.id.llCopy);
        ShadowActivity.IntentForResult copy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8888, copy.requestCode);
        // Copy leaves the source with both pages and gives the target one; the screen then
        // switches to showing Target.
        shadowOf(activity).receiveResult(copy.intent, Activity.RESULT_OK, picked);
        idle();
        assertEquals(2, db.getImagesForDoc(source).size());
        assertEquals(1, db.getImagesForDoc(target).size());
        assertEquals("Target", ((TextView) activity.findViewById(R.id.tvDocumentName)).getText().toString());

        // Reopened because the previous screen now shows Target. Move takes one page out of the
        // source, so the target holds the earlier copy plus the moved page.
        activity = open(source, "Source");
        item(activity, 0).performLongClick();
        click(activity, R.id.llMove);
        ShadowActivity.IntentForResult move = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9999, move.requestCode);
        shadowOf(activity).receiveResult(move.intent, Activity.RESULT_OK, picked);
        idle();
        assertEquals(1, db.getImagesForDoc(source).size());
        assertEquals(2, db.getImagesForDoc(target).size());
    }

    @Test
    public void renamesTheDocumentAndSwitchesTheImageOrder() throws Exception {
        int doc = docWithImages("Old", "first.jpg", "second.jpg");
        DocumentActivity activity = open(doc, "Old");
        click(activity, R.id.ivMoreOptions);
        pickMenuItem(R.id.item_rename);
        typeInDialog(R.id.edtRenameFileName, "Renamed");
        clickInDialog(R.id.btnRename);
        assertEquals("Renamed", db.getDocumentDetailById(doc).getDocTitle());
        assertEquals("Renamed", ((TextView) activity.findViewById(R.id.tvDocumentName)).getText().toString());

        // The default order puts the last-added page, second.jpg, on top. Picking tvLastOnTop puts
        // first.jpg on top, and tvFirstOnTop brings second.jpg back.
        assertEquals("second.jpg", ((TextView) item(activity, 0).findViewById(R.id.tvDocImagename)).getText().toString());
        click(activity, R.id.ivMoreOptions);
        pickMenuItem(R.id.item_view_by);
        clickInDialog(R.id.tvLastOnTop);
        assertEquals("first.jpg", ((TextView) item(activity, 0).findViewById(R.id.tvDocImagename)).getText().toString());
        click(activity, R.id.ivMoreOptions);
        pickMenuItem(R.id.item_view_by);
        clickInDialog(R.id.tvFirstOnTop);
        assertEquals("second.jpg", ((TextView) item(activity, 0).findViewById(R.id.tvDocImagename)).getText().toString());
    }

    @Test
    public void sharesTheDocumentOrTheSelectionAndOpensItAsPdf() throws Exception {
        int doc = docWithImages("Share", "x1.jpg", "x2.jpg");
        DocumentActivity activity = open(doc, "Share");

        // Sharing the whole document as PDF yields one file, while sharing as images yields one
        // Uri per page, here two.
        click(activity, R.id.ivShare);
        clickInDialog(R.id.tvPdf);
        Intent send = sharedIntent(activity);
        assertEquals("application/pdf", send.getType());
        assertEquals(1, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        click(activity, R.id.ivShare);
        clickInDialog(R.id.tvImages);
        assertEquals(2, sharedIntent(activity).<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // With one page selected, both the PDF share and the image share carry a single Uri.
        item(activity, 0).performLongClick();
        click(activity, R.id.llShareSelected);
        clickInDialog(R.id.tvPdf);
        assertEquals(1, sharedIntent(activity).<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        item(activity, 0).performLongClick();
        click(activity, R.id.llShareSelected);
        clickInDialog(R.id.tvImages);
        send = sharedIntent(activity);
        assertEquals("image/*", send.getType());
        assertEquals(1, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The PDF view action also goes through a chooser, wrapping an ACTION_VIEW intent typed
        // application/pdf.
        click(activity, R.id.ivPdfView);
        Intent view = sharedIntent(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void backLeavesTheSelectionThenTheMenuThenTheScreen() throws Exception {
        int doc = docWithImages("Back", "k1.jpg");
        DocumentActivity activity = launch(DocumentActivity.class, new Intent(app, DocumentActivity.class)
                .putExtra("extra_doc_access_id", doc).putExtra("extra_doc_title", "Back").putExtra("enable_navi", true));
        // Back unwinds one layer at a time: first the selection, then the open arc menu. Only the
        // third press leaves, starting DocumentMainActivity for type 0 and finishing.
        item(activity, 0).performLongClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.llSelectionOptions).getVisibility());
        click(activity, R.id.ivImage);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle();
        activity.onBackPressed();
        Intent list = nextStarted(activity);
        assertEquals(DocumentMainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(0, list.getIntExtra("type", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageRowsCopyWithNewFilesMoveByOwnerAndDeleteOnlyTheAppsFiles() throws Exception {
        int source = docWithImages("S", "c1.jpg");
        int target = (int) db.createNewDocument("T");
        // Row ids are passed as strings because the helper's batch methods take String arrays.
        String id = String.valueOf(db.getImageForDocId(source).get(0).getId());

        // Copy writes a new file for the target's row, so its path differs from c1.jpg and that
        // file exists on its own.
        assertTrue(db.copyImagesToDocId(target, new String[]{id}));
        ImageModel copy = db.getImageForDocId(target).get(0);
        assertNotEquals(new File(images, "c1.jpg").getPath(), copy.getImagePath());
        assertTrue(new File(copy.getImagePath()).exists());

        // Move reassigns the original row, keeping its id, so the source is emptied and the target
        // holds the original c1.jpg path.
        assertTrue(db.moveImagesToDocId(target, new String[]{id}));
        assertTrue(db.getImageForDocId(source).isEmpty());
        List<String> moved = db.getImagesForDoc(target);
        assertTrue(moved.contains(new File(images, "c1.jpg").getPath()));

        File outside = writeImage(new File(app.getCacheDir(), "keep.jpg"), 10, 10);
        db.addImagesToDocs(source, new ImageModel(outside.getPath(), "keep"));
        // Deletes the moved row, now in the target, together with the source's new cache-file row;
        // the app-folder file is removed and the cache file kept.
        String[] ids = {id, String.valueOf(db.getImageForDocId(source).get(0).getId())};
        assertTrue(db.deleteImages(ids));
        assertFalse(new File(images, "c1.jpg").exists());
        assertTrue(outside.exists());
        assertTrue(db.getImageForDocId(source).isEmpty());
    }
}
