package com.welnofen.camscanner.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.utils.view.CustomTextView;

/**
 * Static permission helpers plus one permission dialog shared by the whole app.
 */
public class PermissionUtils {

    static Dialog permissionDialog;

    /**
     * An empty array returns true. The check stops at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

        /**
         * Only one dialog reference is kept; a new call replaces it. AppConstants.screenWidth must
         * already be set: with 1080 the width is 1080 - 108 = 972.
         */
        public static void showPermissionDialog(Activity context, final String title, final String message, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        permissionDialog = new Dialog(context);
        permissionDialog.setContentView(R.layout.dialog_external_permisions);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = permissionDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // The width is overwritten on the next line.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvAllow = permissionDialog.findViewById(R.id.tvAllow);
        TextView tvSkip = permissionDialog.findViewById(R.id.tvSkip);
        CustomTextView tvTitle = permissionDialog.findViewById(R.id.tvPermissionMsg);
        CustomTextView tvDescription = permissionDialog.findViewById(R.id.tvPurposePermissionMsg);

        // A null title hides the title view. The message is always shown.
        if(title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvDescription.setText(message);
        // Not cancelable, so only Allow or Skip close it. Each dismisses the dialog before calling
        // its listener.
        permissionDialog.setCancelable(false);
        tvAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                positiveListener.onClick(view);
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                negativeListener.onClick(view);
            }
        });
        if (window != null) {
            window.setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );
        }
        // Runs after setAttributes, so MATCH_PARENT width and WRAP_CONTENT height replace the 90%
        // width set above.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        permissionDialog.show();
    }

    /**
     * Clears the static reference even when the dialog was not showing.
     */
    public static void dismissPermissionDialog() {
        try {
            if ((permissionDialog != null) && (permissionDialog.isShowing())) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first permission not granted, or "" when all are granted.
     */
    private static String findDeniedPermission(Context context, String[] permissions) {
        for(String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return "";
    }

    /**
     * Always false below API 23. Only the first denied permission is asked about.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = findDeniedPermission(activity, permissions);
            if (!(TextUtils.isEmpty(permission)) && activity
                    .shouldShowRequestPermissionRationale((permission)))
                return true;

        }
        return false;
    }
}
