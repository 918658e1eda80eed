package com.fenvovan.videomotioneditor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import com.fenvovan.videomotioneditor.R;

/**
 * Permission checks and requests, and the dialog shown after storage permission was refused.
 */
public class PermissionUtils {

    private static Dialog permissionDialog;

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Explains why storage is needed. Each button dismisses the dialog and runs its listener; the
     * dialog cannot be cancelled otherwise, so one of the listeners always runs.
     */
    public static void showPermissionDialog(Activity activity, int requestCode
            , final View.OnClickListener onPositive, final View.OnClickListener onNegative) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPositive.onClick(view);
            }
        });
        dialog.findViewById(R.id.btnNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onNegative.onClick(view);
            }
        });
        permissionDialog = dialog;
        dialog.show();
    }

    public static void dismissDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
    }
}
