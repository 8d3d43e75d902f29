/*
 * Checks that each home-screen button starts the right screen with the right extras, and that each
 * started screen then launches and shows its main view. The list buttons map to the type extra by
 * their order in the array: documents 0, ID cards 1, QR codes 2.
 */
package com.welnofen.camscanner;

import android.content.Intent;

import com.welnofen.camscanner.activities.AdvertisementActivity;
import com.welnofen.camscanner.activities.DocumentMainActivity;
import com.welnofen.camscanner.activities.MainActivity;
import com.welnofen.camscanner.camera.CameraActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void homeOpensEveryScreenThroughItsButtons() {
        MainActivity home = launch(MainActivity.class);

        home.findViewById(R.id.btnScan).performClick();
        Intent camera = nextStarted(home);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The scan button opens the camera with navigation between modes turned on.
        assertTrue(camera.getBooleanExtra("enable_navi", false));
        assertNotNull(launch(CameraActivity.class, camera).findViewById(R.id.picker));

        int[] buttons = {R.id.btnDocuments, R.id.btnIdCards, R.id.btnQrCodes};
        for (int type = 0; type < buttons.length; type++) {
            // Idling before each click runs the re-enable that the previous click's debounce
            // posted. Without it, butterknife's listener would ignore this click.
            idle();
            home.findViewById(buttons[type]).performClick();
            Intent list = nextStarted(home);
            assertEquals(DocumentMainActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(type, list.getIntExtra("type", -1));
            assertNotNull(launch(DocumentMainActivity.class, list).findViewById(R.id.rvDocumentGridHome));
        }

        home.findViewById(R.id.btnMoreApps).performClick();
        Intent more = nextStarted(home);
        assertEquals(AdvertisementActivity.class.getName(), more.getComponent().getClassName());
        assertNotNull(launch(AdvertisementActivity.class, more).findViewById(R.id.rvAdvertise));
    }
}
