/*
 * Tests QR scanning with the JpegCameraShadow camera. It covers a live preview frame built from a
 * ZXing-encoded code, decoding stored pictures into text, link, JSON or XML rows, and saving,
 * sharing or discarding a result. qrCode() draws a ZXing bit matrix pixel by pixel in black and
 * white, qrFile() saves it as a PNG in the external cache, and decode() launches
 * QrCodeResultActivity on that file with detection turned on. The live test creates the preview
 * surface by hand and reads the opened camera from JpegCameraShadow.lastCamera.
 */
package com.welnofen.camscanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welnofen.camscanner.activities.DocumentMainActivity;
import com.welnofen.camscanner.activities.MainActivity;
import com.welnofen.camscanner.activities.QrCodeResultActivity;
import com.welnofen.camscanner.barcode.camera.CameraSourcePreview;
import com.welnofen.camscanner.barcode.camera.GraphicOverlay;
import com.welnofen.camscanner.camera.CameraActivity;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applies JpegCameraShadow to every camera in this class; the live test depends on it for
 * lastCamera and the flash modes.
 */
@Config(shadows = JpegCameraShadow.class)
public class QrCodeTest extends AppTestBase {

    private static Bitmap qrCode(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private File qrFile(String text) throws Exception {
        File file = new File(app.getExternalCacheDir(), "code" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qrCode(text, 300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private QrCodeResultActivity decode(File image, boolean navigation) {
        return launch(QrCodeResultActivity.class, new Intent(app, QrCodeResultActivity.class)
                .putExtra("extra_image_path", image.getPath()).putExtra("is_edit", false)
                .putExtra("detect", true).putExtra("enable_navi", navigation));
    }

    private static LinearLayout rows(QrCodeResultActivity activity) {
        return activity.findViewById(R.id.llQrCodeData);
    }

    @Test
    public void theLiveScanDecodesACameraFrameTakesThePictureAndShowsTheResult() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Registers one camera, id 0, so the scanner has a device to open.
        ShadowCamera.addCameraInfo(0, back);
        MainActivity home = launch(MainActivity.class);
        home.openCamera(MainActivity.class.getSimpleName(), 2);
        CameraActivity camera = launch(CameraActivity.class, nextStarted(home));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rlQrCodeView).getVisibility());

        SurfaceView surface = (SurfaceView) ((CameraSourcePreview) camera.findViewById(R.id.preview)).getChildAt(0);
        SurfaceHolder holder = surface.getHolder();
        // The callbacks of the fake surface holder are called by hand, and the camera is checked
        // as previewing only after that.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera device = JpegCameraShadow.lastCamera;
        assertTrue(shadowOf(device).isPreviewing());

        click(camera, R.id.ivFlashQR);
        // The shadow lists torch among the supported modes, and the flash button sets it.
        assertEquals("torch", device.getParameters().getFlashMode());

        Camera.Size size = device.getParameters().getPreviewSize();
        Bitmap code = qrCode("scanned text", size.width, size.height);
        // NV21 is a full-size luminance plane followed by half as many chroma bytes. For example,
        // 640 by 480 needs 307200 plus 153600 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is filled. It comes from the red channel, which equals
                // the grey level of a pure black or white pixel, and the chroma bytes stay zero.
                nv21[y * size.width + x] = (byte) Color.red(code.getPixel(x, y));
            }
        }
        // A plain file where the images directory should be makes saving the captured picture
        // fail, so the first frame ends in the save-error toast.
        File images = new File(Environment.getExternalStorageDirectory(), "CamScanner/images");
        images.getParentFile().mkdirs();
        assertTrue(images.createNewFile());
        shadowOf(device).invokePreviewCallback(nv21);
        waitFor(() -> camera.getString(R.string.error_saving_qr_image).equals(ShadowToast.getTextOfLatestToast()));
        // Removing the file lets the later frame save normally.
        assertTrue(images.delete());
        GraphicOverlay<?> overlay = camera.findViewById(R.id.graphicOverlay);
        // A frame of zeros holds no code, and it must clear the overlay before the real frame is
        // replayed.
        shadowOf(device).invokePreviewCallback(new byte[nv21.length]);
        waitFor(() -> overlay.getGraphics().isEmpty());
        shadowOf(device).invokePreviewCallback(nv21);
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent result = nextStarted(camera);
        assertEquals(QrCodeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("scanned text", result.getStringExtra("result"));
        assertTrue(new File(result.getStringExtra("extra_image_path")).exists());
        assertTrue(camera.isFinishing());
        // Pausing the activity is what releases the camera here.
        camera.onPause();
        assertTrue(shadowOf(device).isReleased());
    }

    @Test
    public void aPictureIsDecodedAndShownAsTextLinkJsonOrXmlRows() throws Exception {
        QrCodeResultActivity text = decode(qrFile("just words"), false);
        assertEquals("just words", ((TextView) rows(text).getChildAt(0)).getText().toString());

        QrCodeResultActivity link = decode(qrFile("https://example.com/Docs/Scan?Code=X7Kp"), false);
        TextView url = (TextView) rows(link).getChildAt(0);
        url.performClick();
        Intent open = nextStarted(link);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://example.com/Docs/Scan?Code=X7Kp"), open.getData());

        QrCodeResultActivity json = decode(qrFile("{\"name\":\"Ann\",\"home\":{\"city\":\"Oslo\"},\"tags\":[\"x\",\"y\"]}"), false);
        // JSON is spread over several rows, ten for this text, and the row at index 2 names the
        // nested key home.
        assertEquals(10, rows(json).getChildCount());
        assertEquals("home", ((TextView) rows(json).getChildAt(2)).getText().toString());

        QrCodeResultActivity xml = decode(qrFile("<?xml version=\"1.0\"?><card name=\"Ann\" city=\"Oslo\"/>"), false);
        assertEquals(4, rows(xml).getChildCount());
        LinearLayout row = (LinearLayout) rows(xml).getChildAt(0);
        // Each XML row is a LinearLayout whose second child holds the value; the first row carries
        // the value Ann.
        assertEquals("Ann", ((TextView) ((LinearLayout) row.getChildAt(1)).getChildAt(0)).getText().toString());

        // An image from writeImage carries no code and ends in the not-found toast.
        decode(writeImage(new File(app.getCacheDir(), "plain.jpg"), 80, 80), false);
        assertEquals("Oops...Could not find QR code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveKeepsACodeDocumentBackOffersDiscardAndShareSendsAPicture() throws Exception {
        File image = qrFile("keep me");
        QrCodeResultActivity activity = decode(image, true);
        click(activity, R.id.iBtnShare);
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        click(activity, R.id.iBtnSave);
        // The saved code becomes the first document of type 2, and its stored QR text is read
        // back.
        ImageModel saved = DatabaseHelper.getSharedInstance(app).getImageForQrCode(
                DatabaseHelper.getSharedInstance(app).getAllDocumentsList(2).get(0).getDocAccessid());
        assertEquals("keep me", saved.getQrCodeText());
        Intent list = nextStarted(activity);
        assertEquals(DocumentMainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("type", -1));

        File other = qrFile("drop me");
        activity = decode(other, false);
        // Back asks before leaving. Choosing discard deletes the image file and leaves the count
        // of saved documents at one.
        activity.onBackPressed();
        clickInDialog(R.id.tvDiscard);
        assertFalse(other.exists());
        assertTrue(activity.isFinishing());
        assertEquals(1, DatabaseHelper.getSharedInstance(app).getAllDocumentsList(2).size());
    }
}
