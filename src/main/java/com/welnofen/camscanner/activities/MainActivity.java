/*
 * Home screen that records the display size, starts the notification service and asks for server
 * ads once on creation, then sends each of its five buttons to a screen. All buttons share the
 * single onClick switch, and back is sent to the exit screen instead of closing this one.
 */
package com.welnofen.camscanner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.datalayers.serverad.OnAdLoaded;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.notification.service.NotificationService;
import com.welnofen.camscanner.utils.AppConstants;

/**
 * Home screen and launcher: scan a new document, open the documents, ID card and QR code lists,
 * or the more-apps screen. Back asks through the exit screen.
 */
public class MainActivity extends BaseDocumentActivity implements View.OnClickListener {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected ActivityCallback getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default display's pixel size is stored in the static AppConstants fields here, so
        // those fields are only set once this activity has been created.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppConstants.screenWidth = metrics.widthPixels;
        AppConstants.screenHeight = metrics.heightPixels;
        startService(new Intent(this, NotificationService.class));
        // The exit screen shows the ads saved here; without the server it shows none.
        requestServerAds(new OnAdLoaded() {
            // The result is ignored; nothing on this screen waits for the ads.
            @Override
            public void adLoad(boolean isSuccess) {
            }
        });
        findViewById(R.id.btnScan).setOnClickListener(this);
        findViewById(R.id.btnDocuments).setOnClickListener(this);
        findViewById(R.id.btnIdCards).setOnClickListener(this);
        findViewById(R.id.btnQrCodes).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view id not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.btnScan:
                // The flag is set before the camera screen opens, and this launcher's simple class
                // name goes with the request.
                AppConstants.isInitialized = true;
                openCamera(MainActivity.class.getSimpleName(), 0);
                break;
            case R.id.btnDocuments:
                openDocuments(false);
                break;
            case R.id.btnIdCards:
                openIdCards(false);
                break;
            case R.id.btnQrCodes:
                openQrCodes(false);
                break;
            case R.id.btnMoreApps:
                openActivity(new Intent(this, AdvertisementActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity directly; leaving goes through
        // ExitActivity.
        openActivity(new Intent(this, ExitActivity.class));
    }
}
