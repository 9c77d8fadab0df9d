/*
 * Shows a centered, dimmed purchase dialog with a close icon and two options. Each option opens
 * BuyActivity with a "type" extra of "one" or "shi" and then cancels the dialog, and the close
 * icon only cancels it. showDialog does all the setup itself, so the constructors alone give an
 * empty dialog.
 */
package com.dalravia.baby.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravia.baby.R;
import com.dalravia.baby.activity.BuyActivity;

public class BuyDialog extends Dialog {

    public BuyDialog(@NonNull Context context) {
        super(context);
    }


    public BuyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static void showDialog(Context context) {
        BuyDialog dialog = new BuyDialog(context, R.style.myNewsDialogStyle);
        dialog.setContentView(R.layout.cost_des_two);
        ImageView closeImg=dialog.findViewById(R.id.close_img);
        TextView oneText=dialog.findViewById(R.id.one_text);
        TextView shiText=dialog.findViewById(R.id.textView);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The activity is started from the caller's context before the dialog closes, so the
        // "type" extra decides which option BuyActivity handles.
        oneText.setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            bundle.putString("type","one");
            Intent intent=new Intent(context, BuyActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
            dialog.cancel();
        });

        shiText.setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            bundle.putString("type","shi");
            Intent intent=new Intent(context, BuyActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
            dialog.cancel();
        });

        // Blocks the back key and outside taps, so only the close icon or an option closes the
        // dialog; cancel() called from code still works.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        // The window attributes are read after setContentView, then centered and written back
        // before show.
        WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();
        lps.gravity = Gravity.CENTER;
        // Darkens the content behind the dialog to 70 percent dim.
        lps.dimAmount = 0.7f;
        dialog.getWindow().setAttributes(lps);


        dialog.show();
    }
}
