package com.welnofen.camscanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welnofen.camscanner.activities.MainActivity;
import com.welnofen.camscanner.datalayers.storage.AppPref;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import standin.AdServer;

import static org.junit.Assert.assertTrue;

/**
 * The start command (README): starts the app's launcher screen under Robolectric, with the ad
 * server stand-in on the loopback address, the media store stand-in and shared storage mounted
 * (AppTestBase), and writes a picture of the screen to target/start-screen.png.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        AdServer adServer = AdServer.start(new File("stubs/adserver"));
        try {
            AppPref.getInstance(app).setValue("ad_server_url", adServer.getUrl());
            MainActivity home = launch(MainActivity.class);
            View screen = home.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File out = new File("target/start-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            assertTrue(out.length() > 0);
            System.out.println("Started " + home.getLocalClassName() + "; screen written to " + out.getAbsolutePath());
        } finally {
            adServer.stop();
        }
    }
}
