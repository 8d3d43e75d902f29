/*
 * Drives OcrResultActivity with drawn page images and checks the recognised text shown, the share
 * button and the error paths. page() draws the given lines in black on white and saves them as a
 * PNG in the external cache. recognise() launches the activity with that path, and shownText()
 * reads the result view. The share case then follows the chooser the button starts and checks that
 * its plain-text payload begins with the shown text.
 */
package com.welnofen.camscanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.welnofen.camscanner.activities.OcrResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OcrTest extends AppTestBase {

    private File page(String... lines) throws Exception {
        // The height is 140 plus 90 per line, so two lines give 320 pixels and no lines give a
        // blank page 140 pixels high.
        Bitmap bitmap = Bitmap.createBitmap(900, 140 + 90 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        for (int i = 0; i < lines.length; i++) {
            // Baselines fall at 120, 210 and 300, so each 56-point line has its own 90-pixel band.
            canvas.drawText(lines[i], 60, 120 + 90 * i, paint);
        }
        // The nanoTime suffix gives each page its own file within a run.
        File file = new File(app.getExternalCacheDir(), "page" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private OcrResultActivity recognise(String path) {
        return launch(OcrResultActivity.class, new Intent(app, OcrResultActivity.class).putExtra("extra_image_path", path));
    }

    private static String shownText(OcrResultActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvOcrScanResult)).getText().toString();
    }

    @Test
    public void theWordsOfThePageAreShownAndShared() throws Exception {
        OcrResultActivity activity = recognise(page("HELLO SCANNER", "Second line here").getPath());
        String text = shownText(activity);
        assertTrue(text, text.contains("HELLO SCANNER"));
        assertTrue(text, text.contains("Second line here"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iBtnShare).getVisibility());

        click(activity, R.id.iBtnShare);
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
    }

    @Test
    public void aBlankPageFailsAndAMissingFileIsReported() throws Exception {
        OcrResultActivity blank = recognise(page().getPath());
        assertTrue(shownText(blank).startsWith("Scan Failed"));
        assertEquals(View.INVISIBLE, blank.findViewById(R.id.iBtnShare).getVisibility());

        recognise("/no/such/page.png");
        assertEquals(app.getString(R.string.image_does_not_exist), ShadowToast.getTextOfLatestToast());
    }
}
