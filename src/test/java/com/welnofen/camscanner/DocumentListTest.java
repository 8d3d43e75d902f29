/*
 * Drives DocumentMainActivity, the document list, against the shared DatabaseHelper. It covers
 * per-type listing, search, sorting, layout toggling, naming, renaming, locking, deleting, sharing
 * and opening, plus the helper's document deletion. Tests seed rows through the helper before
 * launching, and they relaunch after changing rows behind the screen's back. The "type" extra
 * selects what is listed: the tests use 0 for documents, 1 for ID cards and 2 for QR codes.
 * Passwords live in AppPref under the keys setPassword writes, and the lock and delete dialogs
 * check against them.
 */
package com.welnofen.camscanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.welnofen.camscanner.activities.DocumentActivity;
import com.welnofen.camscanner.activities.DocumentMainActivity;
import com.welnofen.camscanner.activities.IdCardPreviewActivity;
import com.welnofen.camscanner.activities.QrCodeResultActivity;
import com.welnofen.camscanner.activities.SettingsActivity;
import com.welnofen.camscanner.adapters.DocumentGridAdapter;
import com.welnofen.camscanner.camera.CameraActivity;
import com.welnofen.camscanner.datalayers.model.DocumentModel;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentListTest extends AppTestBase {

    /**
     * Singleton shared with the screens, so rows created here are what the launched activity
     * reads.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = DatabaseHelper.getSharedInstance(app);
    }

    /**
     * The 5 ms pause gives each document a later timestamp than the one before, which the
     * newest-first order and the time-based sorts rely on.
     */
    private int createDoc(String title) throws InterruptedException {
        Thread.sleep(5);
        return (int) db.createNewDocument(title);
    }

    private DocumentMainActivity openList(int type) {
        Intent intent = new Intent(app, DocumentMainActivity.class).putExtra("type", type);
        return launch(DocumentMainActivity.class, intent);
    }

    /**
     * Reads the adapter behind the grid, whose documents reflect the current filter and sort, so
     * titles() reports what the screen shows and in that order.
     */
    private static DocumentGridAdapter adapter(DocumentMainActivity activity) {
        return (DocumentGridAdapter) ((RecyclerView) activity.findViewById(R.id.rvDocumentGridHome)).getAdapter();
    }

    private static List<String> titles(DocumentMainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (DocumentModel doc : adapter(activity).getDocuments()) {
            titles.add(doc.getDocTitle());
        }
        return titles;
    }

    private static void longPress(DocumentMainActivity activity, int position) {
        itemAt(activity.findViewById(R.id.rvDocumentGridHome), position).performLongClick();
        idle();
    }

    /**
     * Writes the same two preference keys the lock flow sets, as asserted in the lock test, so a
     * document marked protected in the database can be opened or deleted with this password.
     */
    private void setPassword(String password) {
        AppPref.getInstance(app).setValue("doc_pwd_status", true);
        AppPref.getInstance(app).setValue("doc_pwd_value", password);
    }

    /**
     * Files under CamScanner/images on external storage count as the app's own; the deletion test
     * contrasts them with a file in the cache directory.
     */
    private File image(String name) throws Exception {
        return writeImage(new File(Environment.getExternalStorageDirectory(), "CamScanner/images/" + name), 60, 80);
    }

    @Test
    public void listsDocumentsOfItsTypeNewestFirstOrShowsTheEmptyPanel() throws Exception {
        // Only the two plain documents belong to type 0, newest ("newer") first; the QR code row
        // must not appear, and type 1 has no rows, so it shows the empty panel.
        createDoc("older");
        createDoc("newer");
        db.createNewQrCodeDoc("code", new ImageModel("/nowhere.jpg", "code"));

        DocumentMainActivity documents = openList(0);
        assertEquals(Arrays.asList("newer", "older"), titles(documents));
        assertEquals(View.GONE, documents.findViewById(R.id.rlEmptyDocGrid).getVisibility());
        assertEquals(View.GONE, documents.findViewById(R.id.progressBar).getVisibility());

        DocumentMainActivity idCards = openList(1);
        assertEquals(View.VISIBLE, idCards.findViewById(R.id.rlEmptyDocGrid).getVisibility());
    }

    @Test
    public void searchFiltersByTitleAndBackClearsIt() throws Exception {
        createDoc("Invoice March");
        createDoc("Receipt");
        DocumentMainActivity activity = openList(0);

        click(activity, R.id.ivSearch);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSearchToolbar).getVisibility());
        ((SearchView) activity.findViewById(R.id.editSearch)).setQuery("inv", false);
        // Search results come through the adapter's Filter, which delivers them asynchronously, so
        // the test polls the item count instead of asserting right after setQuery.
        waitFor(() -> adapter(activity).getItemCount() == 1);
        assertEquals("Invoice March", titles(activity).get(0));

        // Back first closes the search bar and restores both documents instead of leaving the
        // screen.
        activity.onBackPressed();
        waitFor(() -> adapter(activity).getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.rlSearchToolbar).getVisibility());
        assertFalse(activity.isFinishing());

        // The filtered list lands while "Receipt" is selected (on a device it can arrive after the press).
        click(activity, R.id.ivSearch);
        // Position 0 is "Receipt", the newer document. The "inv" filter then removes it, and the
        // expected outcome is an empty selection and a hidden selection bar while search stays
        // open.
        longPress(activity, 0);
        ((SearchView) activity.findViewById(R.id.editSearch)).setQuery("inv", false);
        idle();
        assertTrue(adapter(activity).getSelectedPositions().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.llSelectionOptions).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSearchToolbar).getVisibility());
    }

    @Test
    public void eachSortOptionOrdersAsItsLabelSays() throws Exception {
        // b is created first, then a and c. Renaming b afterwards, even to the same title, makes
        // it the most recently updated, so created order is b,a,c while updated order is a,c,b.
        int b = createDoc("b");
        createDoc("a");
        createDoc("c");
        Thread.sleep(5);
        db.renameDocument(b, "b");
        DocumentMainActivity activity = openList(0);

        int[] options = {R.id.tvDocTitleAscending, R.id.tvDocTitleDescending, R.id.tvCreatedTimeAsc,
                R.id.tvCreatedTimeDesc, R.id.tvUpdatedTimeAsc, R.id.tvUpdatedTimeDesc};
        List<List<String>> expected = Arrays.asList(Arrays.asList("a", "b", "c"), Arrays.asList("c", "b", "a"),
                Arrays.asList("b", "a", "c"), Arrays.asList("c", "a", "b"), Arrays.asList("a", "c", "b"),
                Arrays.asList("b", "c", "a"));
        for (int i = 0; i < options.length; i++) {
            click(activity, R.id.ivMore);
            pickMenuItem(R.id.item_sort);
            clickInDialog(options[i]);
            assertEquals(expected.get(i), titles(activity));
        }
        click(activity, R.id.ivMore);
        pickMenuItem(R.id.item_sort);
        // The last option picked in the loop is updated-time descending; reopening the dialog must
        // show it in the accent colour, so the choice is remembered.
        int accent = activity.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, ((TextView) latestDialog().findViewById(R.id.tvUpdatedTimeDesc)).getCurrentTextColor());
    }

    @Test
    public void moreMenuTogglesTheLayoutAndCreatesADocumentWithAName() throws Exception {
        createDoc("first");
        DocumentMainActivity activity = openList(0);
        RecyclerView list = activity.findViewById(R.id.rvDocumentGridHome);
        String created = activity.getString(R.string.date_created_title);
        // In the default list layout the date text starts with the date_created_title label; after
        // switching to the grid layout that prefix is absent.
        assertTrue(((TextView) itemAt(list, 0).findViewById(R.id.tvDateCreated)).getText().toString().startsWith(created));

        click(activity, R.id.ivMore);
        pickMenuItem(R.id.item_grid_list);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertFalse(((TextView) itemAt(list, 0).findViewById(R.id.tvDateCreated)).getText().toString().startsWith(created));

        click(activity, R.id.ivMore);
        pickMenuItem(R.id.item_create_new_folder);
        TextView name = latestDialog().findViewById(R.id.edtRenameFileName);
        // The dialog is pre-filled with a name starting "Doc ". A name of only a space is rejected
        // with a field error and no row, leaving the count at 1.
        assertTrue(name.getText().toString().startsWith("Doc "));
        typeInDialog(R.id.edtRenameFileName, " ");
        clickInDialog(R.id.btnRename);
        assertNotNull(name.getError());
        assertEquals(1, db.getAllDocumentsList(0).size());

        typeInDialog(R.id.edtRenameFileName, "Letters");
        clickInDialog(R.id.btnRename);
        assertEquals(2, db.getAllDocumentsList(0).size());
        assertTrue(titles(activity).contains("Letters"));
    }

    @Test
    public void renamesOneSelectedAndDeletesALockedOneOnlyWithItsPassword() throws Exception {
        int id = createDoc("Old name");
        DocumentMainActivity activity = openList(0);

        longPress(activity, 0);
        // With exactly one document selected, the rename action is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivRename).getVisibility());
        click(activity, R.id.ivRename);
        typeInDialog(R.id.edtRenameFileName, "New name");
        clickInDialog(R.id.btnRename);
        assertEquals("New name", db.getDocumentDetailById(id).getDocTitle());

        // Marks the row protected directly in the database and reopens the list so the screen sees
        // the flag.
        db.setDocumentPasswordProtectedStatus(new String[]{String.valueOf(id)}, true);
        setPassword("1234");
        activity = openList(0);
        longPress(activity, 0);
        click(activity, R.id.ivDelete);
        clickInDialog(R.id.btnDelete);
        // A wrong password keeps the document and leaves the dialog open for another try; the
        // stored one deletes it, and the now-empty list shows the empty panel.
        typeInDialog(R.id.edtPdfPassword, "0000");
        clickInDialog(R.id.btnSetPassword);
        assertEquals(1, db.getAllDocumentsList(0).size());
        typeInDialog(R.id.edtPdfPassword, "1234");
        clickInDialog(R.id.btnSetPassword);
        assertTrue(db.getAllDocumentsList(0).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlEmptyDocGrid).getVisibility());
    }

    @Test
    public void locksWithANewPasswordAndUnlocksOnlyWithIt() throws Exception {
        createDoc("Private");
        DocumentMainActivity activity = openList(0);

        longPress(activity, 0);
        click(activity, R.id.ivLock);
        // A confirmation that differs from the password must not turn protection on; only a
        // matching pair stores the password and marks the document protected.
        typeInDialog(R.id.edtPdfPassword, "abc");
        typeInDialog(R.id.edtPdfConfirmPassword, "abd");
        clickInDialog(R.id.btnSetPassword);
        assertFalse(AppPref.getInstance(app).getValue("doc_pwd_status", false));
        typeInDialog(R.id.edtPdfPassword, "abc");
        typeInDialog(R.id.edtPdfConfirmPassword, "abc");
        clickInDialog(R.id.btnSetPassword);
        assertEquals("abc", AppPref.getInstance(app).getValue("doc_pwd_value", null));
        assertTrue(db.getAllDocumentsList(0).get(0).isProtected());

        // Lock on an already protected document asks only for the password: a wrong one keeps it
        // locked, and the stored one removes protection.
        longPress(activity, 0);
        click(activity, R.id.ivLock);
        typeInDialog(R.id.edtPdfPassword, "xyz");
        clickInDialog(R.id.btnSetPassword);
        assertTrue(db.getAllDocumentsList(0).get(0).isProtected());
        typeInDialog(R.id.edtPdfPassword, "abc");
        clickInDialog(R.id.btnSetPassword);
        assertFalse(db.getAllDocumentsList(0).get(0).isProtected());
    }

    @Test
    public void sharesTheSelectionAsOnePdfPerDocumentOrAsImages() throws Exception {
        int first = createDoc("one");
        db.addImagesToDocs(first, new ImageModel(image("a.jpg").getPath(), "a"));
        int second = createDoc("two");
        db.addImagesToDocs(second, new ImageModel(image("b.jpg").getPath(), "b"));
        db.addImagesToDocs(second, new ImageModel(image("c.jpg").getPath(), "c"));
        DocumentMainActivity activity = openList(0);

        // The long press selects "two" (newest, position 0) and a click adds "one". Sharing as PDF
        // then yields two streams, one per document, inside the chooser's EXTRA_INTENT.
        longPress(activity, 0);
        itemAt(activity.findViewById(R.id.rvDocumentGridHome), 1).performClick();
        click(activity, R.id.ivShare);
        clickInDialog(R.id.tvPdf);
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals(2, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // With only "two" selected, sharing as images sends both of its pages, so the count is
        // again 2 but for a different reason.
        longPress(activity, 0);
        click(activity, R.id.ivShare);
        clickInDialog(R.id.tvImages);
        send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(2, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void opensEachTypeOfDocumentAndALockedOneAfterItsPassword() throws Exception {
        int doc = createDoc("Scan");
        db.setDocumentPasswordProtectedStatus(new String[]{String.valueOf(doc)}, true);
        setPassword("pw");
        DocumentMainActivity documents = openList(0);
        // Clicking a locked document starts nothing until its password is entered; only then does
        // DocumentActivity open with the document's id and title.
        itemAt(documents.findViewById(R.id.rvDocumentGridHome), 0).performClick();
        idle();
        assertNull(nextStarted(documents));
        typeInDialog(R.id.edtPdfPassword, "pw");
        clickInDialog(R.id.btnSetPassword);
        Intent opened = nextStarted(documents);
        assertEquals(DocumentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(doc, opened.getIntExtra("extra_doc_access_id", -1));
        assertEquals("Scan", opened.getStringExtra("extra_doc_title"));

        // For type 1 the click opens IdCardPreviewActivity in edit mode, with the card's images
        // passed as extras.
        db.createNewIdCardDoc("Card", new ImageModel("/front.jpg", "f"), new ImageModel("/back.jpg", "b"));
        DocumentMainActivity cards = openList(1);
        itemAt(cards.findViewById(R.id.rvDocumentGridHome), 0).performClick();
        opened = nextStarted(cards);
        assertEquals(IdCardPreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, Arrays.asList(opened.getStringExtra("first_image"), opened.getStringExtra("second_image")).size());
        assertTrue(opened.getBooleanExtra("is_edit", false));

        ImageModel code = new ImageModel("/code.jpg", "code");
        code.setQrCodeText("hello");
        db.createNewQrCodeDoc("Code", code);
        // For type 2 the stored QR text and image path are handed to QrCodeResultActivity.
        DocumentMainActivity codes = openList(2);
        itemAt(codes.findViewById(R.id.rvDocumentGridHome), 0).performClick();
        opened = nextStarted(codes);
        assertEquals(QrCodeResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("hello", opened.getStringExtra("result"));
        assertEquals("/code.jpg", opened.getStringExtra("extra_image_path"));
    }

    @Test
    public void arcMenuOpensTheCameraAndThePickerAndTheToolbarOpensSettings() throws Exception {
        // Uses list type 2 so the check shows the camera receives the list's own type, together
        // with enable_navi false.
        DocumentMainActivity activity = openList(2);
        click(activity, R.id.ivImage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_layout).getVisibility());

        click(activity, R.id.ivCamera);
        Intent camera = nextStarted(activity);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(2, camera.getIntExtra("type", -1));
        assertFalse(camera.getBooleanExtra("enable_navi", true));

        click(activity, R.id.ivGallery);
        // The gallery is started for a result with request code 1215.
        assertEquals(1215, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        click(activity, R.id.ivSettings);
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void adapterSelectsByShownPositionAndReportsProtection() throws Exception {
        int alpha = createDoc("alpha");
        int bravo = createDoc("bravo");
        db.setDocumentPasswordProtectedStatus(new String[]{String.valueOf(bravo)}, true);
        DocumentMainActivity activity = openList(0);
        DocumentGridAdapter adapter = adapter(activity);

        // Filters through the adapter directly. Position 0 of the filtered view must map to
        // alpha's id, not to bravo, which sits at position 0 of the full list.
        adapter.getFilter().filter("alp");
        waitFor(() -> adapter.getItemCount() == 1);
        assertTrue(adapter.isFiltered());
        longPress(activity, 0);
        assertEquals(String.valueOf(alpha), adapter.getSelectedDocIds()[0]);
        assertFalse(adapter.hasProtectedSelected());

        // Clearing before unfiltering makes the next long press start a fresh selection. Selecting
        // both rows then reports some protected rows but not all.
        adapter.clearSelection();
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getItemCount() == 2);
        longPress(activity, 0);
        itemAt(activity.findViewById(R.id.rvDocumentGridHome), 1).performClick();
        assertTrue(adapter.hasProtectedSelected());
        assertFalse(adapter.areAllSelectedProtected());
    }

    @Test
    public void deletingDocumentsRemovesTheirImageRowsAndOnlyTheAppsFiles() throws Exception {
        // One page file lives in the app's images folder and one in the cache directory. Deleting
        // the document removes both rows but only the first file.
        int doc = createDoc("doc");
        File inApp = image("page.jpg");
        File outside = writeImage(new File(app.getCacheDir(), "outside.jpg"), 20, 20);
        db.addImagesToDocs(doc, new ImageModel(inApp.getPath(), "page"));
        db.addImagesToDocs(doc, new ImageModel(outside.getPath(), "outside"));

        assertTrue(db.deleteDocuments(new String[]{String.valueOf(doc)}));
        assertTrue(db.getImagesForDoc(doc).isEmpty());
        assertFalse(inApp.exists());
        assertTrue(outside.exists());
        // After deletion the detail lookup returns a model whose access id is 0 rather than the
        // deleted id.
        assertEquals(0, db.getDocumentDetailById(doc).getDocAccessid());
    }
}
