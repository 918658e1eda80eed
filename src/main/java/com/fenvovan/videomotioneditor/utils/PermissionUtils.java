/*
 * Checks and requests runtime permissions, and shows the dialog that explains a refused storage
 * permission. The dialog comes from DialogUtils.showDialog and is kept in a static field, so a
 * later dismissDialog call, from anywhere, can close it. Permission results arrive in the
 * activity's onRequestPermissionsResult, not here.
 */
package com.fenvovan.videomotioneditor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenvovan.videomotioneditor.R;

/**
 * Permission checks and requests, and the dialog shown after storage permission was refused.
 */
public class PermissionUtils {

    /**
     * Holds only the most recently shown dialog; a second showPermissionDialog replaces the
     * reference without dismissing the first.
     */
    private static Dialog permissionDialog;

    /**
     * Every listed permission must be granted; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer arrives later in the activity's onRequestPermissionsResult with the same
     * requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Explains why storage is needed. Each button dismisses the dialog and runs its listener; the
     * dialog cannot be cancelled otherwise, so one of the listeners always runs.
     */
    public static void showPermissionDialog(Activity activity, int requestCode
            , View.OnClickListener onPositive, View.OnClickListener onNegative) {
        permissionDialog = DialogUtils.showDialog(activity, R.layout.dialog_permission, null, onPositive, onNegative);
        permissionDialog.setCancelable(false);
    }

    /**
     * Works whether or not a dialog was shown or is still showing; the reference is cleared in
     * every case.
     */
    public static void dismissDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
    }
}
