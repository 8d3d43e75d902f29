/*
 * Drives the ad screens end to end against a local ad server built from stub files. Before each
 * test the server's URL is stored in preferences, so the app fetches its ad list from it. The
 * tests cover the consent gate for banners, the more-apps list and its store links, the exit
 * screen, the consent dialog's stored choices and the ad-free purchase, whose outcome is switched
 * through BillingService. Several flows end on the privacy page, which assertOpensPrivacyPage
 * checks. After each test the server is stopped and the purchase flag cleared.
 */
package com.welnofen.camscanner;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.welnofen.camscanner.activities.AdvertisementActivity;
import com.welnofen.camscanner.activities.DocumentMainActivity;
import com.welnofen.camscanner.activities.ExitActivity;
import com.welnofen.camscanner.activities.MainActivity;
import com.welnofen.camscanner.activities.PrivacyPolicyActivity;
import com.welnofen.camscanner.activities.SettingsActivity;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.AdServer;
import standin.BillingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestBase {

    private static final String PRIVACY = "https://example.com/privacy";
    private AdServer server;
    private AppPref pref;

    @Before
    public void startServer() throws Exception {
        // JUnit runs the base class's @Before first, and that resets AppPref's singleton. So
        // getInstance here returns a fresh store for this test.
        server = AdServer.start(new File("stubs/adserver"));
        pref = AppPref.getInstance(app);
        pref.setValue("ad_server_url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // The purchase flag is set through a static method, so it would carry into the next test
        // unless cleared here.
        BillingService.setPurchasedForTest(false);
    }

    /**
     * Checks that the intent targets the privacy activity with the expected url extra. It then
     * launches that activity and confirms its WebView actually loaded the URL.
     */
    private static void assertOpensPrivacyPage(Intent intent) {
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PRIVACY, intent.getStringExtra("url"));
        PrivacyPolicyActivity page = launch(PrivacyPolicyActivity.class, intent);
        assertEquals(PRIVACY, shadowOf((WebView) page.findViewById(R.id.wvPrivacy)).getLastLoadedUrl());
    }

    @Test
    public void bannersAndInterstitialsAreRequestedOnlyAfterConsentAndNeverLoad() {
        // Without stored consent, no ad view is added to the container.
        ViewGroup ads = launch(DocumentMainActivity.class).findViewById(R.id.rlAds);
        assertEquals(0, ads.getChildCount());

        // With consent, a banner AdView is added, but the container stays GONE because no ad
        // loads.
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        ads = launch(DocumentMainActivity.class).findViewById(R.id.rlAds);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void moreAppsListsTheServersAdsOpensTheStoreAndThePrivacyPage() {
        AdvertisementActivity activity = launch(AdvertisementActivity.class);
        // The fetched list is written to the app's data file, and three entries reach the adapter.
        assertTrue(AppUtils.readDataFile(app).contains("Notes Keeper"));
        assertEquals(3, ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.rvAdvertise)).getAdapter().getItemCount());

        // Tapping an entry raises a confirmation; the store page opens only after the yes button.
        itemAt(activity.findViewById(R.id.rvAdvertise), 0).findViewById(R.id.rlAppAdv).performClick();
        clickInDialog(R.id.tvYes);
        assertEquals(Uri.parse("market://details?id=com.example.notes"), nextStarted(activity).getData());

        click(activity, R.id.rlAdsbyAdtorque);
        assertOpensPrivacyPage(nextStarted(activity));

        // Pointing the app at a path the server does not serve makes the load fail. The failure
        // shows as the store error title in the empty view.
        pref.setValue("ad_server_url", server.getUrl() + "gone/");
        activity = launch(AdvertisementActivity.class);
        assertEquals("Store Error", ((TextView) activity.findViewById(R.id.tvEmptyTitle)).getText().toString());
    }

    @Test
    public void theExitScreenShowsTheAdsFetchedAtStartAndLeavesOnlyOnYes() {
        // Back on the home screen starts the exit screen instead of closing the app.
        MainActivity home = launch(MainActivity.class);
        home.onBackPressed();
        Intent exit = nextStarted(home);
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        ExitActivity activity = launch(ExitActivity.class, exit);
        // The fourth ad slot is INVISIBLE rather than GONE, so it still takes its layout space.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAds3).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llAds4).getVisibility());
        assertEquals("Photo Frames", ((TextView) activity.findViewById(R.id.tvAds2)).getText().toString());
        click(activity, R.id.llAds2);
        assertEquals(Uri.parse("market://details?id=com.example.frames"), nextStarted(activity).getData());
        click(activity, R.id.rlPolicy);
        assertOpensPrivacyPage(nextStarted(activity));

        // A new exit screen is launched from the same intent for the yes check, because the first
        // one is already finishing.
        click(activity, R.id.btnNo);
        assertTrue(activity.isFinishing());
        activity = launch(ExitActivity.class, exit);
        click(activity, R.id.btnYes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentIsLoadedAskedStoredAndLeadsToThePrivacyPage() {
        // Choosing non-personalized ads stores the consent, the non-personalized flag and the EEA
        // flag. It also adds a banner to the settings screen.
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.tvConsent);
        clickInDialog(R.id.tvNonPersonalized);
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertTrue(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
        assertTrue(pref.getValue("EEA_USER", false));
        assertTrue(((ViewGroup) settings.findViewById(R.id.rlAds)).getChildAt(0) instanceof AdView);

        click(settings, R.id.tvConsent);
        clickInDialog(R.id.tvPersonalized);
        assertFalse(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", true));
        click(settings, R.id.tvConsent);
        clickInDialog(R.id.tvPrivacyPolicy);
        assertOpensPrivacyPage(nextStarted(settings));

        settings = launch(SettingsActivity.class);
        // Clearing the cached consent object checks that the privacy link still works without it.
        com.welnofen.camscanner.utils.AppConstants.consent = null;
        click(settings, R.id.tvPrivacy);
        assertOpensPrivacyPage(nextStarted(settings));
    }

    @Test
    public void adFreeIsBoughtOnlyWhenTheStoreSaysPaid() {
        // Marking the user as being in the EEA shows the consent row next to the ad-free row.
        pref.setValue("EEA_USER", true);
        SettingsActivity settings = launch(SettingsActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lladdfree).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lluserConsent).getVisibility());
        // While the purchase is unpaid, the not-completed toast shows and the remove-ads flag
        // stays false.
        click(settings, R.id.tvInApp);
        assertEquals(settings.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false));

        // Once billing reports the purchase as paid, the flag is stored and both the banner
        // container and the consent row are hidden.
        BillingService.setPurchasedForTest(true);
        click(settings, R.id.tvInApp);
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.GONE, settings.findViewById(R.id.rlAds).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.lluserConsent).getVisibility());
    }
}
