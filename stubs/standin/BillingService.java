package standin;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service. No purchase can be made here, so it answers that
 * nothing was bought; only a test's own call to setPurchasedForTest can make it answer paid.
 */
public final class BillingService {
    private static boolean purchased = false;

    private BillingService() {
    }

    public static void setPurchasedForTest(boolean isPurchased) {
        purchased = isPurchased;
    }

    /**
     * Asks to buy the product; true only when the purchase went through.
     */
    public static boolean purchase(Activity activity, String productId, String licenseKey) {
        return purchased;
    }
}
