/*
 * Provides the setup and server-driven flows that every screen inherits. onCreate inflates the
 * subclass's layout and binds its views, the permission helpers either confirm access or start a
 * request, and FetchTask downloads text off the main thread for the ad and consent calls. Consent
 * loading goes through loadConsent, which uses isConsentLoading to block overlapping requests. It
 * publishes the parsed result to AppConstants.consent and the EEA_USER preference before its
 * follow-up runs. Choices in the consent dialog and a completed purchase end in
 * refreshCallbackAds, which reaches the subclass only when getCallback() returns non-null.
 */
package com.welnofen.camscanner.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import standin.BillingService;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.welnofen.camscanner.R;
import com.welnofen.camscanner.datalayers.model.Consent;
import com.welnofen.camscanner.datalayers.serverad.OnAdLoaded;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.interfaces.ConsentCallback;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of every screen: inflates and binds the layout, asks for permissions, and runs the server
 * ad, consent and ad-free purchase flows. getCallback() names the part that reloads the ads.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate, so it is null until super.onCreate has run.
     */
    protected Context context;

    protected String[] cameraPermissions = {Manifest.permission.CAMERA};
    protected String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    protected String[] extraPermissions = {Manifest.permission.CAMERA};
    protected boolean cameraDialogShown = false;
    protected boolean storageDialogShown = false;
    /**
     * True from the moment a consent request starts until its result is handled on the main
     * thread; while set, loadConsent returns at once, so a second request is dropped rather than
     * queued.
     */
    protected boolean isConsentLoading = false;

    /**
     * Layout inflated by onCreate; it must be a valid layout resource, since it is set before any
     * view is bound.
     */
    protected abstract Integer getLayoutId();

    /**
     * May return null; refreshCallbackAds then does nothing, so screens returning null never
     * reload ads after a consent choice or purchase.
     */
    protected abstract ActivityCallback getCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it;
        // subclasses may touch their bound fields only after calling super.onCreate.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the view's context and a long duration, unlike the one-argument form.
     */
    public void showMessage(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * True when the camera may be used; otherwise asks for it (request 1) and returns false.
     */
    public boolean ensureCameraPermission() {
        if (PermissionUtils.hasPermissions(this, cameraPermissions)) {
            return true;
        }
        // The answer arrives later, so a caller seeing false must stop here and act again once
        // permission is granted.
        PermissionUtils.requestPermissions(this, cameraPermissions, 1);
        return false;
    }

    /**
     * True when storage may be used; otherwise asks for it (request 5) and returns false.
     */
    public boolean ensureStoragePermission() {
        if (hasStoragePermission()) {
            return true;
        }
        PermissionUtils.requestPermissions(this, storagePermissions, 5);
        return false;
    }

    public boolean hasStoragePermission() {
        return PermissionUtils.hasPermissions(this, storagePermissions);
    }

    /**
     * The ad and consent server's address, a setting that defaults to the string resource.
     */
    private String serverUrl(String file) {
        // The file name is appended with no separator, so a stored base must end in a slash,
        // otherwise "ads.json" is glued onto its last path segment.
        return AppPref.getInstance(this).getValue("ad_server_url", getString(R.string.ad_server_url)) + file;
    }

    /**
     * Fetches the ad data, stores it in the ad data file and reports whether that worked.
     */
    public void requestServerAds(final OnAdLoaded listener) {
        new FetchTask() {
            @Override
            protected void onPostExecute(String response) {
                // On failure the data file is left untouched, so previously saved ads stay
                // available while the listener is told false.
                if (response != null) {
                    AppUtils.writeDataFile(BaseActivity.this, response);
                }
                // onPostExecute runs on the main thread, so the listener may update views
                // directly.
                listener.adLoad(response != null);
            }
        }.execute(serverUrl("ads.json"));
    }

    /**
     * Loads the consent data and shows the consent dialog. A second tap while it loads is ignored.
     */
    public void checkConsent(final ConsentCallback callback) {
        loadConsent(new Runnable() {
            @Override
            public void run() {
                showConsentDialog(true, callback, AppConstants.consent);
            }
        });
    }

    /**
     * Loads the consent data, which holds the privacy page's address, and then asks for that page.
     */
    public void checkConsentForPrivacy(final ConsentCallback callback) {
        loadConsent(new Runnable() {
            @Override
            public void run() {
                callback.onPrivacyPolicyRequested();
            }
        });
    }

    /**
     * Shared by both consent entry points; onLoaded runs only after a successful parse, never on
     * failure.
     */
    private void loadConsent(final Runnable onLoaded) {
        if (isConsentLoading) {
            return;
        }
        isConsentLoading = true;
        new FetchTask() {
            @Override
            protected void onPostExecute(String response) {
                // Cleared before the result is checked, so a failed load still lets the next tap
                // try again.
                isConsentLoading = false;
                Consent consent = response == null ? null : new Gson().fromJson(response, Consent.class);
                // A failed fetch, an empty parse or a body without data all end here with a toast
                // and no follow-up.
                if (consent == null || consent.getData() == null) {
                    showMessage(getString(R.string.consent_error));
                    return;
                }
                // Published before onLoaded runs, so the dialog and the privacy callback can read
                // the fresh value from AppConstants.consent.
                AppConstants.consent = consent;
                AppPref.getInstance(BaseActivity.this).setValue("EEA_USER", consent.getData().isEeaUser());
                onLoaded.run();
            }
        }.execute(serverUrl("consent.json"));
    }

    /**
     * Personalised or non-personalised ads store the choice; ad-free starts the purchase.
     */
    public void showConsentDialog(boolean cancelable, final ConsentCallback callback, Consent consent) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_consent);
        // With false the dialog cannot be closed by back or an outside tap, so one of its buttons
        // must be used.
        dialog.setCancelable(cancelable);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final AppPref appPref = AppPref.getInstance(this);
        dialog.findViewById(R.id.tvPersonalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ad buttons set the consent flag; they differ only in
                // SHOW_NON_PERSONALIZE_ADS_KEY, false here and true in the next handler.
                appPref.setValue("ADS_CONSENT_SET_KEY", true);
                appPref.setValue("SHOW_NON_PERSONALIZE_ADS_KEY", false);
                dialog.dismiss();
                refreshCallbackAds();
            }
        });
        dialog.findViewById(R.id.tvNonPersonalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appPref.setValue("ADS_CONSENT_SET_KEY", true);
                appPref.setValue("SHOW_NON_PERSONALIZE_ADS_KEY", true);
                dialog.dismiss();
                refreshCallbackAds();
            }
        });
        dialog.findViewById(R.id.tvAdFree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad-free button stores no consent choice; only the purchase result can change
                // the ad state.
                dialog.dismiss();
                startInAppPurchase();
            }
        });
        TextView tvPrivacy = dialog.findViewById(R.id.tvPrivacyPolicy);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy link leaves the dialog open, so the user can still choose after
                // reading the page.
                callback.onPrivacyPolicyRequested();
            }
        });
        dialog.show();
    }

    /**
     * Asks the store to buy the ad-free product; only a completed purchase removes the ads.
     */
    public void startInAppPurchase() {
        // The purchase result is read synchronously; on true the ad-free flag is stored before the
        // ads are reloaded, so a reload that reads REMOVE_ADS_KEY sees the new value.
        if (BillingService.purchase(this, getString(R.string.remove_ads_product_id), "YOUR_BASE64_LICENSE_KEY")) {
            AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
            showMessage(getString(R.string.purchase_success));
            refreshCallbackAds();
        } else {
            showMessage(getString(R.string.purchase_not_completed));
        }
    }

    private void refreshCallbackAds() {
        if (getCallback() != null) {
            getCallback().refreshAds();
        }
    }

    /**
     * Reads one address's body as text in the background; null when it cannot be read.
     */
    private static class FetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // Declared outside the try so finally can disconnect on every path, including early
            // returns and exceptions.
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Both limits are in milliseconds, so a server that stalls fails after ten seconds
                // at either stage with a SocketTimeoutException, which the IOException handler
                // turns into null.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Any status other than 200, such as 204 or 404, yields null without reading the
                // body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // read returns -1 only at end of stream; each chunk of up to 4096 bytes is copied,
                // so a 10000-byte body takes reads of 4096, 4096 and 1808.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                // The body is always decoded as UTF-8, whatever charset the server declares.
                return out.toString("UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
