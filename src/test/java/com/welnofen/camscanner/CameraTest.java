/*
 * Tests the camera screen's capture flows and settings, with JpegCameraShadow replacing
 * Robolectric's camera shadow for this class. setUp registers one back camera. openCamera starts
 * the camera the way the home screen does, startCamera gives the preview a surface, and shoot taps
 * the shutter. Before opening the camera, tests set AppConstants.isInitialized, currentIndex and
 * the caller, since these choose whether a shot starts a new screen or returns a result to the
 * caller. Outcomes are read from started intents, the activity result, toasts and stored
 * preferences.
 */
package com.welnofen.camscanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.welnofen.camscanner.activities.DocumentActivity;
import com.welnofen.camscanner.activities.DocumentMainActivity;
import com.welnofen.camscanner.activities.IdCardPreviewActivity;
import com.welnofen.camscanner.activities.MainActivity;
import com.welnofen.camscanner.activities.PolygonViewScreen;
import com.welnofen.camscanner.camera.CameraActivity;
import com.welnofen.camscanner.datalayers.model.MediaInfo;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.view.CalibrateView;
import com.wefika.horizontalpicker.HorizontalPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = JpegCameraShadow.class)
public class CameraTest extends AppTestBase {

    @Before
    public void setUp() {
        // A single back-facing camera at id 0 with a 90-degree orientation, so the app has a
        // camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /**
     * Opens the camera the way the app does, from the home screen (navigation) or a list.
     */
    private CameraActivity openCamera(boolean fromHome, int type) {
        MainActivity home = launch(MainActivity.class);
        // The caller is passed as a simple class name. Passing the home screen's name is what
        // turns on navigation in the started intent, as the first test checks.
        home.openCamera(fromHome ? MainActivity.class.getSimpleName() : "DocumentMainActivity", type);
        return startCamera(nextStarted(home));
    }

    /**
     * Starts the camera screen and, as a device does, gives its preview a surface only when the
     * texture is shown and laid out.
     */
    private CameraActivity startCamera(Intent intent) {
        CameraActivity camera = launch(CameraActivity.class, intent);
        TextureView texture = camera.findViewById(R.id.texture);
        // Robolectric never supplies a SurfaceTexture itself, so the listener is called by hand.
        // This is skipped while the texture is hidden, for example behind the permission panel.
        if (texture.isShown() && texture.isLaidOut()) {
            SurfaceTexture surface = new SurfaceTexture(false);
            texture.setSurfaceTexture(surface);
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
            idle();
        }
        return camera;
    }

    private static void shoot(CameraActivity camera) {
        click(camera, R.id.ivCamera);
    }

    @Test
    public void aSinglePhotoIsSavedAndOpensTheCropScreenOrComesBackToTheCaller() {
        // From home, with initialization done, a shot saves the picture and starts the crop screen
        // with navigation, type 0 and the picture path. The camera then closes.
        AppConstants.isInitialized = true;
        CameraActivity camera = openCamera(true, 0);
        shoot(camera);
        Intent crop = nextStarted(camera);
        assertEquals(PolygonViewScreen.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("enable_navi", false));
        assertEquals(0, crop.getIntExtra("type", -1));
        assertNotNull(crop.getParcelableExtra("extra_image_path"));
        assertTrue(camera.isFinishing());

        // Opened from a list, a shot starts the crop screen for a result with request 1111. The
        // cropped path it returns becomes the camera's own result.
        AppConstants.isInitialized = false;
        camera = openCamera(false, 0);
        shoot(camera);
        ShadowActivity.IntentForResult forResult = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(1111, forResult.requestCode);
        Intent cropped = new Intent().putExtra("extra_image_path", "/cropped.jpg");
        shadowOf(camera).receiveResult(forResult.intent, Activity.RESULT_OK, cropped);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals("/cropped.jpg", shadowOf(camera).getResultIntent().getStringExtra("extra_image_path"));
    }

    @Test
    public void theShutterWorksAgainAfterAFailedSaveOrTheStoragePrompt() throws Exception {
        CameraActivity camera = openCamera(false, 0);
        // A plain file sitting at the media path makes the save fail, as the toast shows. The
        // shutter must still work afterwards.
        File media = new File(app.getFilesDir(), "media");
        assertTrue(media.createNewFile());
        shoot(camera);
        assertEquals("Failed to Capture the picture. kindly Try Again:", ShadowToast.getTextOfLatestToast());
        assertTrue(media.delete());

        // Without storage permission, the shutter requests it instead of saving. Once the
        // permission is granted, the next shot goes through to the crop screen.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shoot(camera);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shoot(camera);
        assertEquals(1111, shadowOf(camera).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void batchShotsAreSavedCountedLimitedAndHandedOnAsANewDocument() {
        AppConstants.isInitialized = true;
        CameraActivity camera = openCamera(true, 0);
        // In batch mode, nine shots update the counter to 9 and show the next button.
        click(camera, R.id.llBatchBefore);
        for (int i = 1; i <= 9; i++) {
            shoot(camera);
        }
        assertEquals("9", ((TextView) camera.findViewById(R.id.pictureCountTV)).getText().toString());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ivImageNext).getVisibility());
        // Clears the dialog record so clickInDialog targets the dialog raised by the tenth shot,
        // which offers to create the document.
        ShadowDialog.reset();
        shoot(camera);
        clickInDialog(R.id.tvCreateDoc);
        Intent document = nextStarted(camera);
        assertEquals(DocumentActivity.class.getName(), document.getComponent().getClassName());
        assertTrue(document.getBooleanExtra("extra_new_doc", false));
        // All ten shots are handed on, and the last one's file holds data.
        ArrayList<MediaInfo> shots = document.getParcelableArrayListExtra("extra_captured_image_list");
        assertEquals(10, shots.size());
        assertTrue(new File(shots.get(9).imagePath).length() > 0);

        AppConstants.isInitialized = false;
        // Opened from a list with a current document index, finishing a batch returns that index
        // as extra_doc_access_id instead of starting a new document.
        AppConstants.currentIndex = 7;
        camera = openCamera(false, 0);
        click(camera, R.id.llBatchBefore);
        shoot(camera);
        click(camera, R.id.ivImageNext);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(7, shadowOf(camera).getResultIntent().getIntExtra("extra_doc_access_id", -1));
    }

    @Test
    public void anIdCardFromTheIdCardListShowsThePictureTakesBothSidesAndSharesThem() throws Exception {
        // Type 1 is the ID-card list, matching the home button order. The camera opened from it
        // shows the ID-card frame. The first shot asks for the back side and the second opens the
        // preview.
        DocumentMainActivity idCards = launch(DocumentMainActivity.class,
                new Intent(app, DocumentMainActivity.class).putExtra("type", 1));
        click(idCards, R.id.ivCamera);
        CameraActivity camera = startCamera(nextStarted(idCards));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rlIdCardView).getVisibility());
        shoot(camera);
        assertEquals(camera.getString(R.string.capture_back_image), ShadowToast.getTextOfLatestToast());
        shoot(camera);
        Intent preview = nextStarted(camera);
        assertEquals(IdCardPreviewActivity.class.getName(), preview.getComponent().getClassName());

        IdCardPreviewActivity card = launch(IdCardPreviewActivity.class, preview);
        click(card, R.id.iBtnShare);
        // Sharing as images wraps a send intent in a chooser. Each side must be a content URI that
        // opens and yields at least one byte.
        clickInDialog(R.id.tvImages);
        Intent send = nextStarted(card).getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> sides = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, sides.size());
        for (Uri side : sides) {
            assertEquals("content", side.getScheme());
            try (InputStream in = app.getContentResolver().openInputStream(side)) {
                assertTrue(in.read() != -1);
            }
        }
    }

    @Test
    public void flashGridAndOrientationSettingsAreStoredAndApplied() {
        CameraActivity camera = openCamera(false, 0);
        AppPref pref = AppPref.getInstance(app);
        click(camera, R.id.llFlash);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.llFlashSettings).getVisibility());
        // Each option is stored as an int and applied to the camera parameters: on 2, off 3, torch
        // 4, auto 1. So index i is stored as i+2, except auto at index 3.
        String[] expected = {"on", "off", "torch", "auto"};
        int[] options = {R.id.llFlashOn, R.id.llFlashOff, R.id.llTorch, R.id.llFlashAuto};
        for (int i = 0; i < options.length; i++) {
            click(camera, options[i]);
            assertEquals(i == 3 ? 1 : i + 2, pref.getValue("flash_mode", 0));
            assertEquals(expected[i], JpegCameraShadow.lastCamera.getParameters().getFlashMode());
        }

        // Each tap toggles the grid between VISIBLE and GONE.
        click(camera, R.id.llgrid);
        CalibrateView grid = camera.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        click(camera, R.id.llgrid);
        assertEquals(View.GONE, grid.getVisibility());

        // Choosing horizontal stores orientation 2, and the extra settings panel stays open.
        click(camera, R.id.llOrientation);
        click(camera, R.id.llHorizontal);
        assertEquals(2, pref.getValue("orientation", 0));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.llExtraSettings).getVisibility());
    }

    @Test
    public void withoutPermissionItAsksShowsThePanelAndLeadsToSettingsThenStartsOnceGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity home = launch(MainActivity.class);
        home.openCamera("DocumentMainActivity", 0);
        // The activity is built directly so the test keeps its controller for pausing and resuming
        // later.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, nextStarted(home)).setup();
        idle();
        CameraActivity camera = controller.get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.llNoPermission).getVisibility());

        // The denial (-1 is PERMISSION_DENIED) is delivered while the activity is paused, as
        // happens around the system permission prompt. After resuming, the app offers a dialog
        // whose allow button opens the app's details page in system settings for a result.
        controller.pause();
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        controller.resume();
        idle();
        clickInDialog(R.id.tvAllow);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(camera).getNextStartedActivityForResult().intent.getAction());

        // Once the permission is granted, a pause and resume alone hides the panel and shows the
        // preview.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, camera.findViewById(R.id.llNoPermission).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.texture).getVisibility());
    }

    @Test
    public void navigationSwipesBetweenModesAndTheGalleryPicksForTheMode() {
        CameraActivity camera = openCamera(true, 0);
        HorizontalPicker picker = camera.findViewById(R.id.picker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        View texture = camera.findViewById(R.id.texture);

        // A right swipe leaves the picker at item 0 with the ID-card frame shown, and the gallery
        // button requests 1214. Two left swipes reach item 2 with the QR frame, and the request
        // becomes 1215, so the gallery request code follows the mode.
        swipe(texture, 100, 400);
        assertEquals(0, picker.getSelectedItem());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rlIdCardView).getVisibility());
        click(camera, R.id.llSize);
        assertEquals(1214, shadowOf(camera).getNextStartedActivityForResult().requestCode);

        swipe(texture, 400, 100);
        swipe(texture, 400, 100);
        assertEquals(2, picker.getSelectedItem());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rlQrCodeView).getVisibility());
        click(camera, R.id.llSize);
        assertEquals(1215, shadowOf(camera).getNextStartedActivityForResult().requestCode);
    }

    private static void swipe(View view, float fromX, float toX) {
        // Sends a down and an up 10 ms apart at y 300. Only the horizontal start and end decide
        // the swipe direction.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 300, 0));
        idle();
    }
}
