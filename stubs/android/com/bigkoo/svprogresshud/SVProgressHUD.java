/*
 * Stand-in for SVProgressHUD (com.bigkoo, not served by any registry): a small status box over
 * the screen. Info, success and error messages close by themselves after a moment; a progress
 * message stays until dismiss().
 */
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class SVProgressHUD {
    private static final long AUTO_DISMISS_MS = 1500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private TextView textView;
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void showWithStatus(String string) {
        show(string, false);
    }

    public void showInfoWithStatus(String string) {
        show(string, true);
    }

    public void showSuccessWithStatus(String string) {
        show(string, true);
    }

    public void showErrorWithStatus(String string) {
        show(string, true);
    }

    public void setText(String string) {
        if (textView != null) {
            textView.setText(string);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void show(String string, boolean autoClose) {
        handler.removeCallbacks(autoDismiss);
        if (dialog == null) {
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            textView.setBackgroundColor(0xCC000000);
            dialog = new Dialog(context);
            dialog.setContentView(textView);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        textView.setText(string);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        if (autoClose) {
            handler.postDelayed(autoDismiss, AUTO_DISMISS_MS);
        }
    }
}
