// Stand-in for the pay SDK's two-button dialog.
package com.fentenix.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

public class IpayCommonDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private boolean center;

        public Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity).setCancelable(false);
        }

        public Builder setMessageCenter(boolean center) {
            this.center = center;
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = builder.show();
            TextView message = dialog.findViewById(android.R.id.message);
            if (center && message != null) {
                message.setGravity(Gravity.CENTER);
            }
            return dialog;
        }
    }
}
