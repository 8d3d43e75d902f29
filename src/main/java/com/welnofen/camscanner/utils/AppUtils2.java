package com.welnofen.camscanner.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names, checks, keyboard, network, file and store helpers shared by the screens.
 */
public class AppUtils2 {

    /**
     * The folder the app keeps its page images in.
     */
    public static File getImagesDirectory() {
        return new File(Environment.getExternalStorageDirectory(), AppUtils.appName + "/images");
    }

    public static String generateDocName() {
        return "Doc " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.getDefault()).format(new Date());
    }

    public static String generateImageName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    public static boolean isValidTitle(String title) {
        return !TextUtils.isEmpty(title) && title.trim().length() > 0;
    }

    public static boolean arePasswordsFilled(String password, String confirmPassword) {
        return !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword);
    }

    public static boolean passwordsMatch(String password, String confirmPassword) {
        return password != null && password.equals(confirmPassword);
    }

    public static boolean isValidPassword(String password, String confirmPassword) {
        return arePasswordsFilled(password, confirmPassword) && passwordsMatch(password, confirmPassword);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A new empty JPEG file in the app's temp folder, or null when it cannot be made.
     */
    public static File createTempFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), AppUtils.appName + "/temp");
        try {
            if (!dir.exists()) dir.mkdirs();
            return File.createTempFile("IMG_", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap as name.jpg into the folder, creating it. Returns null on failure.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String name, String directory) {
        File dir = new File(directory);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the file into the images folder under a new unique name and returns the copy's path.
     */
    public static String copyFile(String path, String name) throws IOException {
        File dir = getImagesDirectory();
        if (!dir.exists()) dir.mkdirs();
        File target = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return target.getAbsolutePath();
    }

    /**
     * Draws the view as it is laid out now, on a white ground.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Shares the bitmap as a PNG file from the app's cache through the file provider.
     */
    public static void shareView(Activity activity, Bitmap bitmap, String title) {
        File dir = new File(activity.getExternalCacheDir(), AppUtils.appName + "/share");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, title + "_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, title));
    }

    public static void openAppStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void shareApp(Context context, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * Opens this app's page in the system settings, where the user can grant a denied permission.
     */
    public static void openPermissionSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
