/*
 * Shows the app's settings screen and turns each tap into a dialog, another screen or a stored
 * preference. initialize runs once from onCreate. It reads AppPref flags to hide the consent row,
 * loads the banner and interstitial ads, then fills the filter and password summaries. onClick
 * dispatches on the view id. The password dialogs write "doc_pwd_status" and "doc_pwd_value" into
 * the same AppPref that refreshPasswordState reads back, and the enhance-mode screen returns under
 * request code 6767 so onActivityResult can refresh its summary. refreshAds and
 * onPrivacyPolicyRequested are the methods this class supplies for ActivityCallback and
 * ConsentCallback.
 */
package com.welnofen.camscanner.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.interfaces.ConsentCallback;
import com.welnofen.camscanner.interfaces.RenameListener;
import com.welnofen.camscanner.utils.AdManager;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.DialogHelper;
import com.welnofen.camscanner.utils.view.CustomTextView;

public class SettingsActivity extends BaseDocumentActivity implements ActivityCallback, ConsentCallback {


    /**
     * SettingsActivity_ViewBinding assigns every annotated view field below and sets them all back
     * to null in unbind, so they hold views only between those two points.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    CustomTextView tvToolbarTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvEnhanceMode)
    CustomTextView tvEnhanceMode;
    @BindView(R.id.llEnhanceMode)
    LinearLayout llEnhanceMode;
    @BindView(R.id.tvDocMgt)
    CustomTextView tvDocMgt;
    @BindView(R.id.llDocMgt)
    LinearLayout llDocMgt;
    @BindView(R.id.tvPasswordProtection)
    CustomTextView tvPasswordProtection;
    @BindView(R.id.llTurnOnOffPassword)
    LinearLayout llTurnOnOffPassword;
    @BindView(R.id.llMainContentView)
    LinearLayout llMainContentView;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.tvPasswordProtectionTitle)
    CustomTextView tvPasswordProtectionTitle;
    @BindView(R.id.tvOcrLanguage)
    CustomTextView tvOcrLanguage;
    @BindView(R.id.llOcrLanguage)
    LinearLayout llOcrLanguage;
    @BindView(R.id.tvRateApp)
    AppCompatTextView tvRateApp;
    @BindView(R.id.tvShareApp)
    AppCompatTextView tvShareApp;
    @BindView(R.id.tvPrivacy)
    AppCompatTextView tvPrivacy;
    @BindView(R.id.tvLicenses)
    AppCompatTextView tvLicenses;
    @BindView(R.id.tvConsent)
    AppCompatTextView tvConsent;
    @BindView(R.id.tvInApp)
    AppCompatTextView tvInApp;
    @BindView(R.id.tvCheckUpdate)
    TextView tvCheckUpdate;
    /**
     * The consent row is hidden by initialize when ads are removed or the user is not flagged as
     * EEA, and hidden again by refreshAds once ads are removed.
     */
    @BindView(R.id.lluserConsent)
    LinearLayout lluserConsent;
    @BindView(R.id.lladdfree)
    LinearLayout lladdfree;

    /**
     * Copied from the boolean "ad" intent extra. When true, leaving the screen with back also
     * shows an interstitial ad.
     */
    private boolean fromAd = false;

    /**
     * Preference store shared by the password and filter logic. It is assigned in initialize
     * before refreshSettings reads it, and onClick relies on it being set.
     */
    AppPref appPref;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Hands this activity to the base class as its ActivityCallback.
     */
    @Override
    protected ActivityCallback getCallback() {
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }


    /**
     * initialize the component and views
     */
    private void initialize() {
        // The views are read here, so initialize runs only after super.onCreate in onCreate.
        tvToolbarTitle.setText(R.string.settings);
        appPref = AppPref.getInstance(getApplicationContext());

        // Either check alone hides the consent row. Both flags default to false, so an absent
        // "EEA_USER" entry hides the row, while an absent "REMOVE_ADS_KEY" does not.
        if (AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false)) {

            lluserConsent.setVisibility(View.GONE);

        }
        if (!(AppPref.getInstance(context).getValue("EEA_USER", false))) {

           lluserConsent.setVisibility(View.GONE);

        }

        // hide the ad-free option when no licensing key is configured
        if(TextUtils.isEmpty("YOUR_BASE64_LICENSE_KEY")) {
            lladdfree.setVisibility(View.GONE);
        }
        AdManager.loadInterstitialAd(SettingsActivity.this);
        AdManager.loadBannerAd(rlAds, SettingsActivity.this);

        // Without the extra, fromAd keeps its initial false.
        if (getIntent().hasExtra("ad")) {
            fromAd = getIntent().getBooleanExtra("ad", false);
        }
        // Must come after appPref is assigned above, because both refresh methods read it.
        refreshSettings();
    }


    /**
     * process all the click event listener
     *
     * @param view clickable view
     */
    @OnClick({R.id.ivBack, R.id.tvEnhanceMode, R.id.llEnhanceMode, R.id.tvDocMgt, R.id.llDocMgt, R.id.tvShareApp,
            R.id.tvPasswordProtection, R.id.llTurnOnOffPassword, R.id.tvRateApp,
            R.id.tvPrivacy, R.id.tvLicenses, R.id.tvConsent, R.id.tvInApp, R.id.tvCheckUpdate
    })
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            // The row and its text both open the enhance-mode screen. Request code 6767 must match
            // the case in onActivityResult, or the summary is not refreshed on return.
            case R.id.llEnhanceMode:
            case R.id.tvEnhanceMode:
                startActivityForResult(new Intent(this, EnhanceModeSettingActivity.class), 6767);
                break;
            case R.id.tvCheckUpdate:
                DialogHelper.showUpdateCheckDialog(this);
                break;
            // Consent is shown only when online and only while ads are not removed. With no cached
            // AppConstants.consent it goes through checkConsent; otherwise the cached value is
            // shown at once.
            case R.id.tvConsent:

                if (AppUtils.isNetworkAvailable(this)) {

                    if (!AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false)) {

                        if(AppConstants.consent==null){
                            checkConsent(this);

                        }
                        else{
                            showConsentDialog(true, this, AppConstants.consent);

                        }

                    }

                } else {

                    DialogHelper.showNoInternetDialog(this);
                }


                break;

            case R.id.tvInApp:
                if (AppUtils.isNetworkAvailable(this)) {
                    startInAppPurchase();
                } else {

                    DialogHelper.showNoInternetDialog(this);
                }
                break;

            case R.id.tvLicenses:


                openLicenses();

                break;
            // Taps are ignored while isConsentLoading is true. openPrivacyPolicy is called
            // directly only when AppConstants.consent is non-null, since it dereferences it;
            // otherwise checkConsentForPrivacy runs instead.
            case R.id.tvPrivacy:

                if (AppUtils.isNetworkAvailable(this)) {
                    if (!isConsentLoading) {

                        if(AppConstants.consent==null){

                            checkConsentForPrivacy(this);


                        }
                        else{

                            openPrivacyPolicy();
                        }


                    }

                } else {

                    DialogHelper.showNoInternetDialog(this);
                }
                break;


            // With the status flag on and a non-empty stored value, the old password must be
            // entered first. A true flag with an empty or null value falls back to setting a new
            // one, as does a false flag.
            case R.id.llTurnOnOffPassword:
            case R.id.tvPasswordProtection:


                if (appPref.getValue("doc_pwd_status", false)) {
                    String pwd = appPref.getValue("doc_pwd_value", null);
                    if (!TextUtils.isEmpty(pwd)) {
                        verifyPassword(pwd);
                    } else {
                        showSetPasswordDialog();
                    }
                } else {
                    showSetPasswordDialog();
                }


                break;

            case R.id.tvRateApp:
                DialogHelper.showRateAppDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openAppStore(SettingsActivity.this);
                    }
                });
                break;

            case R.id.tvShareApp:
                AppUtils.shareApp(this, getString(R.string.share_app_text));
                break;


        }
    }

    /**
     * Opens the enter-password dialog with the stored password. Its click listener chains to
     * showSetPasswordDialog, and dismissing it has no effect.
     */
    private void verifyPassword(String pwd) {
        DialogHelper.showEnterPasswordDialog(this, pwd, false, false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSetPasswordDialog();
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }
        );
    }

    private void showSetPasswordDialog() {
        DialogHelper.showSetPasswordDialog(this, true,
                new RenameListener() {
                    @Override
                    public void onTextEntered(String pwd) {
                        // The entered text is passed as both arguments to isValidPassword. Only if
                        // it passes are the flag and value saved and the labels switched by
                        // refreshPasswordState; otherwise preferences and labels stay as they
                        // were.
                        if (AppUtils.isValidPassword(pwd, pwd)) {
                            appPref.setValue("doc_pwd_status", true);
                            appPref.setValue("doc_pwd_value", pwd);
                            Toast.makeText(SettingsActivity.this, R.string.password_set_success_msg, Toast.LENGTH_SHORT).show();
                            refreshPasswordState();
                        }
                    }
                }
                ,

                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }


        );
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 6767 is handled, and only RESULT_OK refreshes the summary, so a cancelled
        // return keeps the old text.
        switch (requestCode) {
            case 6767:
                if (resultCode == Activity.RESULT_OK) {
                    refreshFilterSummary();
                }
                break;
        }
    }


    /**
     * refresh the saved default values of the settings
     */
    private void refreshSettings() {
        refreshFilterSummary();
        refreshPasswordState();
    }


    /**
     * refresh the summary of the selected filter
     */
    private void refreshFilterSummary() {
        // Defaults to 0, the first entry of filters_string_arr.
        int defFilterIndex = appPref.getValue("def_filter", 0);
        String[] filterStrs = getResources().getStringArray(R.array.filters_string_arr);
        try {
            // An index outside the array, for example 5 against a three-entry array, throws
            // ArrayIndexOutOfBoundsException. The exception is caught and printed, and the
            // previous text stays.
            tvEnhanceMode.setText("" + filterStrs[defFilterIndex]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshPasswordState() {
        // The labels follow only the status flag. True shows the change and turn-off strings;
        // false shows the set and turn-on strings.
        if (appPref.getValue("doc_pwd_status", false)) {
            tvPasswordProtectionTitle.setText(R.string.change_password);
            tvPasswordProtection.setText(R.string.turn_pwd_off_msg);
        } else {
            tvPasswordProtectionTitle.setText(R.string.set_password);
            tvPasswordProtection.setText(R.string.turn_pwd_on_msg);
        }
    }

    private void openPrivacyPolicy() {

        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // AppConstants.consent must be non-null here, or this line throws NullPointerException.
        intent.putExtra("url",AppConstants.consent.getData().getAccount().getUrlPp());

        startActivity(intent);

    }


    private void openLicenses() {
        openActivity(new Intent(this, LicenseDetailActivity.class));
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. The interstitial is then requested only when the screen
        // was opened with the "ad" extra set to true.
        super.onBackPressed();
        if (fromAd) {
            AdManager.showInterstitialAd(this);
        }
    }

    @Override
    public void refreshAds() {

        // Once the remove-ads flag is set, both the banner container and the consent row are
        // hidden; otherwise both ad kinds are loaded again.
        if (AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
            lluserConsent.setVisibility(View.GONE);
        } else {
            AdManager.loadInterstitialAd(this);
            AdManager.loadBannerAd(rlAds, this);
        }

    }

    @Override
    public void onPrivacyPolicyRequested() {

        // Opens the policy through the same path as the privacy tap, so it also needs
        // AppConstants.consent to be set.
        openPrivacyPolicy();

    }
}
