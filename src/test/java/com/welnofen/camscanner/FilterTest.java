/*
 * Drives the filter screen, the default-enhancement setting and the slider-to-filter mapping
 * through Robolectric, using AppTestBase helpers such as launch, click and writeImage. Tests that
 * open the filter screen first write a small image, save it through BitmapUtils, and then read the
 * live filter back from the GPUImageView. The stored default is shared through AppPref under the
 * key def_filter. One test writes that key before launch, and another expects the settings chooser
 * to write it.
 */
package com.welnofen.camscanner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnofen.camscanner.activities.EnhanceModeSettingActivity;
import com.welnofen.camscanner.activities.FilterImageActivity;
import com.welnofen.camscanner.activities.SettingsActivity;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.filter.FilterFactory;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.BitmapUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilterTest extends AppTestBase {

    /**
     * Writes a 100 by 160 image to the cache folder, decodes it, saves the bitmap through
     * BitmapUtils, and hands the value that call returns to the screen as extra_image_path.
     */
    private FilterImageActivity openFilter() throws Exception {
        android.graphics.Bitmap page = android.graphics.BitmapFactory.decodeFile(
                writeImage(new File(app.getCacheDir(), "page.jpg"), 100, 160).getPath());
        Intent intent = new Intent(app, FilterImageActivity.class)
                .putExtra("extra_image_path", BitmapUtils.saveBitmapToGallery(app, page));
        return launch(FilterImageActivity.class, intent);
    }

    /**
     * Reads the filter currently set on the main GPUImageView, so assertions check what is
     * actually applied rather than which tile looks selected.
     */
    private static GPUImageFilter shownFilter(FilterImageActivity activity) {
        return ((GPUImageView) activity.findViewById(R.id.givImageMain)).getGPUImage().getFilter();
    }

    @Test
    public void opensWithTheStoredDefaultAppliesATappedFilterAndAdjustsIt() throws Exception {
        // The default must be stored before launch because it takes effect as the screen opens;
        // value 2 comes up as the invert filter.
        AppPref.getInstance(app).setValue("def_filter", 2);
        FilterImageActivity activity = openFilter();
        LinearLayout tiles = activity.findViewById(R.id.llImageFilter);
        // Twelve tiles, the same count as the rows in the settings chooser, with the normal tile
        // first.
        assertEquals(12, tiles.getChildCount());
        assertEquals(activity.getString(R.string.normal), ((TextView) tiles.getChildAt(0).findViewById(R.id.tvImageFilter)).getText());
        assertTrue(shownFilter(activity) instanceof GPUImageColorInvertFilter);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Invert has nothing to tune, so the seek bar stays hidden.
        assertEquals(View.INVISIBLE, seekBar.getVisibility());

        // Tile 5 is the hue filter, which is adjustable, so the seek bar appears.
        tiles.getChildAt(5).performClick();
        assertTrue(shownFilter(activity) instanceof GPUImageHueFilter);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // Progress 25 of 100 becomes a hue of 90, a quarter of 360.
        seekBar.setProgress(25);
        assertEquals(90f, ((GPUImageHueFilter) shownFilter(activity)).getHue(), 0.01f);

        // Going back to the normal tile applies a contrast filter at 1, which leaves the image
        // unchanged, and hides the seek bar again.
        tiles.getChildAt(0).performClick();
        assertEquals(1f, ((GPUImageContrastFilter) shownFilter(activity)).getContrast(), 0.01f);
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
    }

    @Test
    public void saveWritesTheImageToTheImagesFolderAndReturnsItsPath() throws Exception {
        AppConstants.isInitialized = true;
        FilterImageActivity activity = openFilter();
        click(activity, R.id.iBtnSaveFilter);
        // The defaults passed to getBooleanExtra below are the opposite of the expected values, so
        // a missing extra fails the test instead of passing by accident.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File saved = new File(result.getStringExtra("extra_image_path"));
        assertTrue(saved.length() > 0);
        assertTrue(saved.getPath().contains("CamScanner/images"));
        assertTrue(result.getBooleanExtra("extra_new_doc", false));
        assertFalse(result.getBooleanExtra("is_edit", true));
    }

    @Test
    public void theDefaultEnhancementIsChosenInSettingsAndShownThere() {
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.llEnhanceMode);
        // Settings opens the chooser for a result, and the request code is pinned so the later
        // round trip matches it.
        ShadowActivity.IntentForResult choose = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(6767, choose.requestCode);

        EnhanceModeSettingActivity chooser = launch(EnhanceModeSettingActivity.class, choose.intent);
        ListView list = chooser.findViewById(R.id.lvFilters);
        assertEquals(12, list.getCount());
        // Nothing stores def_filter in this test, so the first row is checked.
        assertEquals(0, list.getCheckedItemPosition());
        // Tapping row 4 stores the choice at once and sets RESULT_OK on the chooser.
        shadowOf(list).performItemClick(4);
        assertEquals(4, AppPref.getInstance(app).getValue("def_filter", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // Delivering the result back to settings refreshes the label, and row 4 reads as
        // Brightness.
        shadowOf(settings).receiveResult(choose.intent, Activity.RESULT_OK, null);
        assertEquals("Brightness", ((TextView) settings.findViewById(R.id.tvEnhanceMode)).getText().toString());
    }

    @Test
    public void theAdjusterMapsZeroToHundredOntoEachFiltersRange() {
        // Brightness runs from -1 at progress 0 to 1 at progress 100.
        GPUImageBrightnessFilter brightness = (GPUImageBrightnessFilter) FilterFactory.createFilter(app, FilterFactory.FilterType.BRIGHTNESS);
        FilterFactory.FilterAdjuster adjuster = new FilterFactory.FilterAdjuster(brightness);
        adjuster.adjust(0);
        assertEquals(-1f, brightness.getBrightness(), 0.001f);
        adjuster.adjust(100);
        assertEquals(1f, brightness.getBrightness(), 0.001f);

        GPUImageWhiteBalanceFilter balance = (GPUImageWhiteBalanceFilter) FilterFactory.createFilter(app, FilterFactory.FilterType.WHITE_BALANCE);
        // White balance at progress 50 gives a temperature of 5000.
        new FilterFactory.FilterAdjuster(balance).adjust(50);
        assertEquals(5000f, balance.getTemperature(), 0.001f);

        assertTrue(adjuster.isAdjustable());
        // Filters with nothing to tune, such as grayscale and invert, report that they are not
        // adjustable.
        assertFalse(new FilterFactory.FilterAdjuster(FilterFactory.createFilter(app, FilterFactory.FilterType.GRAYSCALE)).isAdjustable());
        assertFalse(new FilterFactory.FilterAdjuster(FilterFactory.createFilter(app, FilterFactory.FilterType.INVERT)).isAdjustable());
    }
}
