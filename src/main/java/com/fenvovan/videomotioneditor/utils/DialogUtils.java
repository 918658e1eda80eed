/*
 * Builds every app dialog the same way: a titleless Dialog from the given layout, an optional
 * message, and two buttons whose clicks dismiss first and then call back. Any layout passed in
 * must contain btnPositive and btnNegative, and tvDialogMessage whenever a message is given.
 * PermissionUtils reuses showDialog and keeps the Dialog it returns.
 */
package com.fenvovan.videomotioneditor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenvovan.videomotioneditor.R;

/**
 * The rate, update and confirm dialogs. In each, the positive button dismisses the dialog and
 * runs the given listener; the negative button only dismisses.
 */
public class DialogUtils {

    /**
     * The rate layout keeps its own text, so no message is passed.
     */
    public static void showRateDialog(Activity activity, View.OnClickListener onRate) {
        showDialog(activity, R.layout.dialog_rate, null, onRate, null);
    }

    /**
     * publishedVersion is inserted as given, e.g. "2.1" gives "Version 2.1 is available in the
     * store. Update now?".
     */
    public static void showUpdateDialog(Activity activity, String publishedVersion, View.OnClickListener onUpdate) {
        showDialog(activity, R.layout.dialog_update
                , "Version " + publishedVersion + " is available in the store. Update now?", onUpdate, null);
    }

    public static void showConfirmDialog(Activity activity, String message, View.OnClickListener onYes) {
        showDialog(activity, R.layout.dialog_confirm, message, onYes, null);
    }

    /**
     * message replaces the layout's text when not null; onNegative, when not null, runs after the
     * negative button dismisses the dialog.
     */
    static Dialog showDialog(Activity activity, int layoutId, String message
            , final View.OnClickListener onPositive, final View.OnClickListener onNegative) {
        final Dialog dialog = new Dialog(activity);
        // Window features must be requested before setContentView; asking after the content is set
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        if (message != null) {
            ((TextView) dialog.findViewById(R.id.tvDialogMessage)).setText(message);
        }
        dialog.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the listener runs means a listener that starts an activity or
                // opens another dialog never leaves this one on screen behind it.
                dialog.dismiss();
                onPositive.onClick(view);
            }
        });
        dialog.findViewById(R.id.btnNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onNegative != null) {
                    onNegative.onClick(view);
                }
            }
        });
        // Returned after show, so callers can still change it, as PermissionUtils does with
        // setCancelable.
        dialog.show();
        return dialog;
    }
}
