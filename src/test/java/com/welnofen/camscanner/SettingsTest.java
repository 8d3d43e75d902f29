/*
 * Checks SettingsActivity: setting and changing the document password through its dialog, the
 * share, update and rate rows, the licence list, and the dialogs shown for online rows when there
 * is no network. The password dialog is driven through typeInDialog and clickInDialog on the
 * latest dialog, and the result is read from AppPref under doc_pwd_value. The heading changes from
 * set to change once a password exists.
 */
package com.welnofen.camscanner;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.welnofen.camscanner.activities.LicenseDetailActivity;
import com.welnofen.camscanner.activities.SettingsActivity;
import com.welnofen.camscanner.datalayers.storage.AppPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /**
     * Both the update dialog and the rate dialog must open this store page.
     */
    private static final Uri STORE_PAGE = Uri.parse("market://details?id=com.welnofen.camscanner");

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPasswordIsSetAndChangedOnlyAfterTheOldOneIsEntered() {
        SettingsActivity settings = launch(SettingsActivity.class);
        AppPref pref = AppPref.getInstance(app);
        assertEquals(settings.getString(R.string.set_password), text(settings, R.id.tvPasswordProtectionTitle));

        click(settings, R.id.llTurnOnOffPassword);
        typeInDialog(R.id.edtPdfPassword, "1111");
        // With the confirmation field left empty, the dialog stays open.
        clickInDialog(R.id.btnSetPassword);
        assertTrue(latestDialog().isShowing());
        typeInDialog(R.id.edtPdfPassword, "1111");
        typeInDialog(R.id.edtPdfConfirmPassword, "1111");
        clickInDialog(R.id.btnSetPassword);
        assertEquals("1111", pref.getValue("doc_pwd_value", null));
        assertEquals(settings.getString(R.string.change_password), text(settings, R.id.tvPasswordProtectionTitle));

        // Once a password exists, the same field first takes the old one. A wrong value sets an
        // error on it, and the right one moves on to entering and confirming the new password.
        click(settings, R.id.llTurnOnOffPassword);
        typeInDialog(R.id.edtPdfPassword, "9999");
        clickInDialog(R.id.btnSetPassword);
        assertEquals(settings.getString(R.string.password_not_match_msg),
                ((TextView) latestDialog().findViewById(R.id.edtPdfPassword)).getError().toString());
        typeInDialog(R.id.edtPdfPassword, "1111");
        clickInDialog(R.id.btnSetPassword);
        typeInDialog(R.id.edtPdfPassword, "2222");
        typeInDialog(R.id.edtPdfConfirmPassword, "2222");
        clickInDialog(R.id.btnSetPassword);
        assertEquals("2222", pref.getValue("doc_pwd_value", null));
    }

    @Test
    public void shareUpdateAndRateLeadToAChooserOrTheStore() {
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.tvShareApp);
        Intent share = nextStarted(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must start with the share message; anything after it is not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(settings.getString(R.string.share_app_text)));

        // Checking for updates opens a dialog whose update button leads to the store.
        click(settings, R.id.tvCheckUpdate);
        clickInDialog(R.id.tvUpdateNow);
        assertEquals(STORE_PAGE, nextStarted(settings).getData());

        // The rate dialog's stars animate without end, so the main looper is not run again.
        idle();
        settings.findViewById(R.id.tvRateApp).performClick();
        latestDialog().findViewById(R.id.tvRate).performClick();
        assertEquals(STORE_PAGE, nextStarted(settings).getData());
    }

    @Test
    public void theLicencesOfTheShippedLibrariesAreListed() {
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.tvLicenses);
        LicenseDetailActivity licences = launch(LicenseDetailActivity.class, nextStarted(settings));
        ListView list = licences.findViewById(R.id.lvLicenses);
        // There is one list row per entry of the library_licenses string array, and the first row
        // names Apache.
        assertEquals(app.getResources().getStringArray(R.array.library_licenses).length, list.getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("Apache"));
    }

    @Test
    public void withoutANetworkTheOnlineRowsSayThereIsNoInternet() {
        // A null active network is how the activity sees that there is no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SettingsActivity settings = launch(SettingsActivity.class);
        for (int row : new int[]{R.id.tvConsent, R.id.tvInApp, R.id.tvPrivacy}) {
            // Cleared on each pass so latestDialog returns the dialog opened by this row, not one
            // from the row before.
            ShadowDialog.reset();
            click(settings, row);
            assertNotNull(latestDialog().findViewById(R.id.ivClose));
            assertTrue(latestDialog().isShowing());
        }
    }
}
