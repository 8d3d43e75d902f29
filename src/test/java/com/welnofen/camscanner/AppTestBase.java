/*
 * Base class for the Robolectric tests. setUpApp clears the static singletons and flags the app
 * keeps between activities, so each test starts like a fresh launch. It also registers the media
 * provider, grants permissions and makes AsyncTask work run in place. The helpers follow one
 * pattern: launch or click, idle, then read what the activity started through nextStarted. Posted
 * work is drained by idle(), so assertions made right after a helper see the finished result.
 * waitFor covers work that truly runs on another thread.
 */
package com.welnofen.camscanner;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.welnofen.camscanner.camera.CameraActivity;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.utils.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.MediaStoreProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common set-up for the app's tests: a fresh app state each test, the media store stand-in,
 * granted permissions and AsyncTask work run in place, so every flow ends once the main looper
 * is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // Static singletons survive between tests in one JVM. Nulling them forces a fresh database
        // helper and preference store for each test.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "sharedInstance", null);
        ReflectionHelpers.setStaticField(AppPref.class, "instance", null);
        // FileProvider caches its path settings statically. Clearing the cache stops an entry
        // built for an earlier test's app from being reused.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The debounce flag is static and is turned back on by a posted task. If a test ended
        // before that task ran, the next test's first click would be swallowed.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // App-wide static state that the activities read and write, reset here to the values of a
        // fresh start.
        AppConstants.isInitialized = false;
        AppConstants.currentIndex = -1;
        AppConstants.selectedIndex = -1;
        AppConstants.consent = null;
        CameraActivity.currentMode = 0;
        CameraActivity.pictureCount = 0;
        CameraActivity.idCardCount = 0;
        CameraActivity.gridEnabled = false;
        // A device has its shared storage mounted; pictures then land in Robolectric's own folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under the "media" authority so the app's media store inserts reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // AsyncTask work runs at once on the calling thread, so its result is already posted when
        // the next idle() runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDownApp() {
        Glide.tearDown();
    }

    protected static void idle() {
        // Runs every task that is due on the paused main looper; delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle then drains
        // what those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        // Builds an explicit intent to the class, for screens that need no extras.
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * The activity the given one started last, taken off its record.
     */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a view of the latest dialog and lets the app react.
     */
    protected static void clickInDialog(int viewId) {
        // Requires that a dialog has been shown during the test.
        latestDialog().findViewById(viewId).performClick();
        idle();
    }

    /**
     * Unlike the click helpers, this does not idle afterwards.
     */
    protected static void typeInDialog(int viewId, String text) {
        ((TextView) latestDialog().findViewById(viewId)).setText(text);
    }

    /**
     * Clicks a view of the activity (after any earlier click's debounce has ended).
     */
    protected static void click(Activity activity, int viewId) {
        // The first idle runs the debounce re-enable posted by an earlier click; the second lets
        // this click's effects finish.
        idle();
        activity.findViewById(viewId).performClick();
        idle();
    }

    protected static void pickMenuItem(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    /**
     * The item view at a position of a recycler view, laid out first when needed.
     */
    protected static View itemAt(RecyclerView list, int position) {
        // Lays the list out at a fixed 1080x1920 so its view holders exist. A position outside
        // that area has no holder, and the call then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits for work the app hands to other threads (such as list filtering) to reach the main
     * looper, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about 2 seconds, idling each time so results posted back
        // from other threads run. It fails with a message if the condition is still false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Writes a JPEG of a dark ground with a light rectangle on it.
     */
    protected static File writeImage(File file, int width, int height) throws IOException {
        // Example: 500x1000 gives a white rectangle from (100,200) to (400,800) on dark grey.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(width / 5f, height / 5f, width * 4 / 5f, height * 4 / 5f, paint);
        // Creates any missing parent folders, so callers can pass paths in directories that do not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
