/*
 * Shows a centered, dimmed, non-cancelable dialog with a single tappable text. The tap goes to the
 * caller's callback, which receives the dialog and must close it itself; when no callback is
 * given, the tap dismisses the dialog directly.
 */
package com.dalravia.baby.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalravia.baby.R;

public class CostDialog extends Dialog {

    public CostDialog(@NonNull Context context) {
        super(context);
    }


    public CostDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static void showDialog(Context context, OnOkClickCallback callback) {
        CostDialog dialog = new CostDialog(context, R.style.myNewsDialogStyle);
        dialog.setContentView(R.layout.cost_dialog);
        TextView textView = dialog.findViewById(R.id.textView);
        // The handler is chosen once while the dialog is built, so the callback's nullness is
        // fixed for this dialog's life.
        if (callback != null) {
            textView.setOnClickListener(v -> {
                callback.click(dialog);
            });
        } else {
            textView.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }

        // With cancel disabled, the text tap is the only way out, which leaves closing up to the
        // callback.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();
        lps.gravity = Gravity.CENTER;
        lps.dimAmount = 0.7f;
        dialog.getWindow().setAttributes(lps);


        dialog.show();
    }

    /**
     * The dialog is passed in so the callback can dismiss it once its own work is done.
     */
    public interface OnOkClickCallback {
        void click(Dialog dialog);
    }
}
