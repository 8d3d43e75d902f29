/*
 * Covers what happens after the system picker returns images to a documents list or to the camera.
 * askGallery taps the gallery button and captures the GET_CONTENT request, and the tests feed
 * results back through receiveResult. The document type in the launching intent chooses the
 * request code. One image goes to cropping, several become a document, an ID card needs exactly
 * two, and a QR image is decoded. picture() writes a small real image to the external cache, and
 * picked() packs several URIs into ClipData as a multi-select result.
 */
package com.welnofen.camscanner;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.welnofen.camscanner.activities.DocumentActivity;
import com.welnofen.camscanner.activities.DocumentMainActivity;
import com.welnofen.camscanner.activities.IdCardPreviewActivity;
import com.welnofen.camscanner.activities.PolygonViewScreen;
import com.welnofen.camscanner.activities.QrCodeResultActivity;
import com.welnofen.camscanner.camera.CameraActivity;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickTest extends AppTestBase {

    private Uri picture(String name) throws Exception {
        return Uri.fromFile(writeImage(new File(app.getExternalCacheDir(), name), 60, 80));
    }

    private static Intent picked(Uri... uris) {
        Intent data = new Intent();
        // The first URI creates the ClipData and the rest are added as items, so uris must hold at
        // least one entry.
        data.setClipData(ClipData.newRawUri("", uris[0]));
        for (int i = 1; i < uris.length; i++) {
            data.getClipData().addItem(new ClipData.Item(uris[i]));
        }
        return data;
    }

    /**
     * Taps the gallery button of a documents list and returns the system picker request.
     */
    private static ShadowActivity.IntentForResult askGallery(Activity list) {
        click(list, R.id.ivGallery);
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        return request;
    }

    private DocumentMainActivity list(int type) {
        return launch(DocumentMainActivity.class, new Intent(app, DocumentMainActivity.class).putExtra("type", type));
    }

    @Test
    public void onePhotoIsCroppedAndSeveralBecomeANewDocument() throws Exception {
        DocumentMainActivity list = list(0);
        ShadowActivity.IntentForResult request = askGallery(list);
        // Type 0 gives request code 1213, type 1 gives 1214 and type 2 gives 1215, as the tests
        // below check.
        assertEquals(1213, request.requestCode);
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // A single pick arrives as a data URI rather than ClipData, and the crop screen receives a
        // URI to a file that exists.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture("one.jpg")));
        ShadowActivity.IntentForResult crop = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PolygonViewScreen.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(1111, crop.requestCode);
        Uri saved = crop.intent.getParcelableExtra("extra_image_path");
        assertTrue(new File(saved.getPath()).exists());

        // The same request code with two ClipData items skips cropping and opens a new document
        // holding both files.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, picked(picture("a.jpg"), picture("b.jpg")));
        Intent document = nextStarted(list);
        assertEquals(DocumentActivity.class.getName(), document.getComponent().getClassName());
        assertTrue(document.getBooleanExtra("extra_new_doc", false));
        assertEquals(2, document.getParcelableArrayListExtra("file_list").size());
    }

    @Test
    public void severalPhotosPickedFromTheCameraOfADocumentGoIntoThatDocument() throws Exception {
        // Sets shared static state so the camera sees an existing document with id 42. The
        // document started afterwards must carry that id and no new-document flag.
        AppConstants.isInitialized = false;
        AppConstants.currentIndex = 42;
        CameraActivity camera = launch(CameraActivity.class, new Intent(app, CameraActivity.class)
                .putExtra("tag", "DocumentMainActivity").putExtra("type", 0));
        // On this camera, llSize opens the picker with the same request code as the documents
        // list.
        click(camera, R.id.llSize);
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(1213, request.requestCode);
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, picked(picture("c.jpg"), picture("d.jpg")));
        Intent document = nextStarted(camera);
        assertEquals(42, document.getIntExtra("extra_doc_access_id", -1));
        assertFalse(document.hasExtra("extra_new_doc"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void anIdCardNeedsExactlyTwoPictures() throws Exception {
        DocumentMainActivity list = list(1);
        ShadowActivity.IntentForResult request = askGallery(list);
        assertEquals(1214, request.requestCode);

        // Three pictures are refused with a toast before the two-picture case is tried.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, picked(picture("1.jpg"), picture("2.jpg"), picture("3.jpg")));
        assertEquals("Please select two images", ShadowToast.getTextOfLatestToast());

        Uri front = picture("front.jpg");
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, picked(front, picture("back.jpg")));
        Intent preview = nextStarted(list);
        assertEquals(IdCardPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The first pick is the front image and is passed on as its file path. The back image is
        // checked only by the end of its path.
        assertEquals(front.getPath(), preview.getStringExtra("first_image"));
        assertTrue(preview.getStringExtra("second_image").endsWith("back.jpg"));
    }

    @Test
    public void aQrCodePictureFromTheMediaStoreIsDecoded() throws Exception {
        DocumentMainActivity list = list(2);
        ShadowActivity.IntentForResult request = askGallery(list);
        assertEquals(1215, request.requestCode);
        // Defaulting to true makes this assert fail unless the extra is present and false.
        assertFalse(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        File code = writeImage(new File(app.getExternalCacheDir(), "code.jpg"), 60, 60);
        // A content URI from the media store must resolve back to the original file path, which
        // the result screen then receives.
        Uri content = AppUtils.getImageUri(app, code);
        assertEquals("content", content.getScheme());
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(content));
        Intent result = nextStarted(list);
        assertEquals(QrCodeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(code.getPath(), result.getStringExtra("extra_image_path"));
        assertTrue(result.getBooleanExtra("detect", false));
    }
}
