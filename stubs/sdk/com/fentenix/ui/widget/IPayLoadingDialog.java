// Stand-in for the pay SDK's loading dialog: one at a time.
package com.fentenix.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class IPayLoadingDialog {

    private static Dialog dialog;

    public static void showDialog(Activity activity, String text) {
        dismissDialog();
        dialog = new AlertDialog.Builder(activity).setMessage(text).setCancelable(false).show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
