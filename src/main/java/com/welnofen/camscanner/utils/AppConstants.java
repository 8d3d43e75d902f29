package com.welnofen.camscanner.utils;

import com.welnofen.camscanner.datalayers.model.Consent;

public class AppConstants {
    public static Consent consent = null;

    /**
     * Both are 0 until assigned. PermissionUtils sizes its dialog from screenWidth.
     */
    public static int screenWidth, screenHeight;

    public static String adDataFileName = "adDataFile";
    public static String appDataSentFileName = "appDataFileSent";

    public static String lastAppVersionKey = "lastAppVersion";
    public static String launchedFromNotifKey = "launchedFromNotif";
    public static String deviceUuidKey = "deviceUuid";

    public static boolean isInitialized = false;

    /**
     * Both start at -1, which is outside any valid list index.
     */
    public static int currentIndex = -1;
    public static int selectedIndex = -1;
}
