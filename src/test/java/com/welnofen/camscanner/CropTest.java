/*
 * Checks the page-cropping path on a synthetic 300×400 photo. It covers the native corner finder
 * and perspective warp, rejection of unreadable input, PolygonView's corner ordering and shape
 * check, and PolygonViewScreen's flow from crop through rotate and filter to wherever the filtered
 * page goes. PAGE is shared state: photo() paints it and every corner assertion compares against
 * it. The screen test also flips the static AppConstants.isInitialized flag and sets it back to
 * false before it ends.
 */
package com.welnofen.camscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.welnofen.camscanner.activities.DocumentActivity;
import com.welnofen.camscanner.activities.FilterImageActivity;
import com.welnofen.camscanner.activities.PolygonViewScreen;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.BitmapUtils;
import com.welnofen.camscanner.utils.OpenCVHelper;
import com.welnofen.camscanner.utils.view.PolygonView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CropTest extends AppTestBase {

    /** The page's corners in the synthetic photo: top-left, top-right, bottom-left, bottom-right. */
    private static final int[] PAGE = {50, 60, 250, 75, 40, 330, 262, 342};

    /**
     * Page red is 240 against a background red of 30, which lets later checks tell page from
     * background by testing red above 200.
     */
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(30, 30, 40));
        Path page = new Path();
        page.moveTo(PAGE[0], PAGE[1]);
        page.lineTo(PAGE[2], PAGE[3]);
        // Jumps to bottom-right (indices 6,7) before bottom-left (4,5) so the outline is walked in
        // order; following the array order would draw a crossed bow-tie.
        page.lineTo(PAGE[6], PAGE[7]);
        page.lineTo(PAGE[4], PAGE[5]);
        page.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(240, 240, 230));
        canvas.drawPath(page, paint);
        return bitmap;
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * Passes if any point lies within the tolerance on each axis separately, so the order of the
     * points is ignored. For example, expected (50,60) with tolerance 6 accepts (55,54).
     */
    private static void assertNear(float expectedX, float expectedY, List<PointF> points, float tolerance) {
        for (PointF p : points) {
            if (Math.abs(p.x - expectedX) <= tolerance && Math.abs(p.y - expectedY) <= tolerance) {
                return;
            }
        }
        throw new AssertionError("no corner near " + expectedX + "," + expectedY + " in " + points);
    }

    @Test
    public void nativeCodeFindsThePageCornersAndWarpsThePageFlat() {
        Bitmap photo = photo();
        // Returns eight ints in PAGE's x,y layout; the loop below checks only that each true
        // corner has some found corner within 6 pixels, not the order.
        int[] box = OpenCVHelper.getBoxPoints(pixels(photo), 300, 400);
        List<PointF> found = Arrays.asList(new PointF(box[0], box[1]), new PointF(box[2], box[3]),
                new PointF(box[4], box[5]), new PointF(box[6], box[7]));
        for (int i = 0; i < 8; i += 2) {
            assertNear(PAGE[i], PAGE[i + 1], found, 6);
        }

        int[] warped = OpenCVHelper.perspective(pixels(photo), PAGE, 300, 400);
        assertEquals(300 * 400, warped.length);
        // Samples a 7×7 grid (x = 15, 60 … 285; y = 20, 80 … 380). Every sample must be
        // page-coloured, which holds only if the page was stretched to fill the whole frame.
        for (int y = 20; y < 400; y += 60) {
            for (int x = 15; x < 300; x += 45) {
                assertTrue("dark at " + x + "," + y, Color.red(warped[y * 300 + x]) > 200);
            }
        }

        // An all-black frame has no page, and the expected answer is the full frame's corners: for
        // 100×80 that is 0,0 100,0 0,80 100,80.
        int[] blank = new int[100 * 80];
        Arrays.fill(blank, Color.BLACK);
        assertEquals(Arrays.toString(new int[]{0, 0, 100, 0, 0, 80, 100, 80}), Arrays.toString(OpenCVHelper.getBoxPoints(blank, 100, 80)));
    }

    @Test
    public void aFileThatIsNoPictureOrAMissingUriIsNotLoaded() throws Exception {
        File text = new File(app.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        assertNull(BitmapUtils.decodeScaledBitmap(text.getPath()));

        // A picture the gallery could not take comes without a Uri.
        PolygonViewScreen screen = launch(PolygonViewScreen.class, new Intent(app, PolygonViewScreen.class));
        // The intent has no extra_image_path, so the screen must toast file_not_supported and
        // finish at once.
        assertEquals(app.getString(R.string.file_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void polygonViewOrdersCornersAndAcceptsOnlyUsableShapes() {
        PolygonView view = new PolygonView(app);
        PointF topLeft = new PointF(10, 12), topRight = new PointF(200, 5), bottomLeft = new PointF(4, 300), bottomRight = new PointF(190, 310);
        // Corners go in shuffled; keys 0 to 3 must come back as top-left, top-right, bottom-left,
        // bottom-right, matching PAGE's order.
        Map<Integer, PointF> ordered = view.getOrderedPoints(Arrays.asList(bottomRight, topLeft, bottomLeft, topRight));
        assertEquals(topLeft, ordered.get(0));
        assertEquals(topRight, ordered.get(1));
        assertEquals(bottomLeft, ordered.get(2));
        assertEquals(bottomRight, ordered.get(3));
        assertTrue(view.isValidShape(ordered));

        // Swapping keys 1 and 2 makes a crossed outline, which is rejected; dropping key 3 leaves
        // three corners, also rejected.
        Map<Integer, PointF> crossed = new HashMap<>(ordered);
        crossed.put(1, bottomLeft);
        crossed.put(2, topRight);
        assertFalse(view.isValidShape(crossed));
        crossed.remove(3);
        assertFalse(view.isValidShape(crossed));
    }

    @Test
    public void theScreenDetectsCropsRotatesAndRoutesTheFilteredPage() {
        Uri uri = BitmapUtils.saveBitmapToGallery(app, photo());
        // With the flag true the filtered page goes on to DocumentActivity; the second half sets
        // it false and expects the page returned as this screen's result.
        AppConstants.isInitialized = true;
        Intent start = new Intent(app, PolygonViewScreen.class).putExtra("extra_image_path", uri).putExtra("is_edit", false);
        PolygonViewScreen screen = launch(PolygonViewScreen.class, start);

        PolygonView polygon = screen.findViewById(R.id.polygonView);
        ImageView image = screen.findViewById(R.id.ivCropImage);
        assertEquals(View.VISIBLE, polygon.getVisibility());
        // Polygon points are in the shown bitmap's coordinates, so the expected corners are
        // scaled. If the shown bitmap were 600 wide, the scale would be 2 and top-left would be
        // expected near (100,120).
        float scale = ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() / 300f;
        Map<Integer, PointF> corners = polygon.getPoints();
        for (int key = 0; key < 4; key++) {
            // Wrapping a single corner makes key k match corner k exactly, so unlike the native
            // check this one fails on wrong ordering.
            assertNear(PAGE[2 * key] * scale, PAGE[2 * key + 1] * scale, Arrays.asList(corners.get(key)), 8);
        }

        // The first submit crops to a 1000×1600 page whose centre pixel (500,800) must be
        // page-coloured; rotating right then swaps the sides.
        click(screen, R.id.submit);
        Bitmap cropped = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(1000, cropped.getWidth());
        assertEquals(1600, cropped.getHeight());
        assertTrue(Color.red(cropped.getPixel(500, 800)) > 200);
        click(screen, R.id.rotateright);
        assertEquals(1600, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // A second submit on the cropped page opens FilterImageActivity for a result with request
        // code 1122 instead of cropping again.
        click(screen, R.id.submit);
        ShadowActivity.IntentForResult filter = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FilterImageActivity.class.getName(), filter.intent.getComponent().getClassName());
        assertEquals(1122, filter.requestCode);
        Intent filtered = new Intent().putExtra("extra_image_path", "/page.jpg").putExtra("extra_new_doc", true);
        shadowOf(screen).receiveResult(filter.intent, Activity.RESULT_OK, filtered);
        Intent document = nextStarted(screen);
        assertEquals(DocumentActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("/page.jpg", document.getStringExtra("extra_image_path"));
        assertTrue(document.getBooleanExtra("extra_new_doc", false));
        assertTrue(screen.isFinishing());

        AppConstants.isInitialized = false;
        // Reuses the intent with a fresh Uri, so is_edit stays false and only the static flag
        // differs from the first run.
        screen = launch(PolygonViewScreen.class, start.putExtra("extra_image_path", BitmapUtils.saveBitmapToGallery(app, photo())));
        click(screen, R.id.submit);
        click(screen, R.id.submit);
        filter = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(filter.intent, Activity.RESULT_OK, filtered);
        // With the flag false, the screen sets RESULT_OK and hands the path back instead of
        // starting DocumentActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("/page.jpg", shadowOf(screen).getResultIntent().getStringExtra("extra_image_path"));
    }
}
