/*
 * Builder gathers the titles, the listener and the outside-tap flag, and show() packs the titles
 * and flag into fragment arguments before showing the sheet through the fragment manager.
 * onCreateDialog builds every view in code from those arguments: one button per other title, then
 * a bold cancel button set apart by a wider gap. A click on an other button clears isCancel,
 * reports its index and dismisses. onDismiss then reports isCancel for every close.
 */
package com.dalravia.liabary.action_sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of buttons at the bottom of the screen: the other buttons, then the cancel button.
 */
public class ActionSheet extends DialogFragment {
    private static final String ARG_CANCEL = "cancel_title";
    private static final String ARG_OTHERS = "other_titles";
    private static final String ARG_OUTSIDE = "cancelable_outside";

    private ActionSheetListener listener;
    /**
     * Starts true and is cleared only by an other-button click, before dismiss() runs, so
     * onDismiss always sees the final value.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = getActivity();
        Bundle args = getArguments();
        // Converts dp to pixels. With a density of 2.0, pad is 16 px, a button is 96 px tall and
        // its corners have a 12 px radius.
        float dp = ctx.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * dp);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        String[] others = args.getStringArray(ARG_OTHERS);
        // A null array, when setOtherButtonTitles was never called, leaves a sheet with only the
        // cancel button.
        for (int i = 0; others != null && i < others.length; i++) {
            final int index = i;
            root.addView(button(ctx, others[i], dp, false, v -> {
                // This must be cleared before dismiss(), because dismiss() leads to onDismiss,
                // which would otherwise report a cancel.
                isCancel = false;
                if (listener != null) {
                    // Inside a lambda, this is the ActionSheet itself, so the listener gets the
                    // sheet it was shown on.
                    listener.onOtherButtonClick(this, index);
                }
                dismiss();
            }));
        }
        // The cancel button only dismisses, so isCancel stays true. Its margin can be cast because
        // button() always sets LinearLayout.LayoutParams, and the cast widens its top gap from 1
        // dp to pad.
        TextView cancel = button(ctx, args.getString(ARG_CANCEL), dp, true, v -> dismiss());
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = pad;
        root.addView(cancel);

        Dialog dialog = new Dialog(ctx);
        // This has to come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Defaults to true when the argument is absent.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_OUTSIDE, true));
        Window window = dialog.getWindow();
        // With a transparent window background, only the white rounded buttons show. Bottom
        // gravity and full width place the sheet along the screen's bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Makes one full-width button, 48 dp tall with a 1 dp top margin, so stacked buttons show a
     * thin gap between them.
     */
    private static TextView button(Context ctx, String title, float dp, boolean bold, View.OnClickListener l) {
        TextView tv = new TextView(ctx);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(17);
        tv.setTextColor(Color.parseColor("#007AFF"));
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(6 * dp);
        tv.setBackground(bg);
        tv.setOnClickListener(l);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp));
        lp.topMargin = (int) dp;
        tv.setLayoutParams(lp);
        return tv;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls the listener on every dismissal, whatever closed the sheet.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside = true;
        private ActionSheetListener listener;

        /**
         * The sheet takes its context from the fragment manager's host when shown.
         */
        public Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The titles and flag travel in the arguments, which the framework keeps when it recreates
         * the fragment. The listener is a plain field, so a recreated sheet has none and its
         * buttons only dismiss.
         */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL, cancelButtonTitle);
            args.putStringArray(ARG_OTHERS, otherButtonTitles);
            args.putBoolean(ARG_OUTSIDE, cancelableOnTouchOutside);
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
