/*
 * Builder loads one drawable per view type and hands its own SparseArray to the Divider. A later
 * type() call therefore also changes a decoration that has already been created. getItemOffsets
 * reserves space below a row, and onDraw paints into that space for each visible child. Both go
 * through divider(), so the space reserved and the line drawn always agree, and a row without a
 * drawable gets neither.
 */
package com.dalravia.liabary.recyclerviewUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Dividers for a vertical list: the drawable given for a row's view type is drawn below that row,
 * except below the last one.
 */
public class ItemDecorations {

    public static Builder vertical(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final SparseArray<Drawable> drawables = new SparseArray<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder type(int viewType, int drawableRes) {
            // The drawable is loaded once here, and every row of that type reuses it, so its
            // bounds are reset before each draw.
            drawables.put(viewType, ContextCompat.getDrawable(context, drawableRes));
            return this;
        }

        public RecyclerView.ItemDecoration create() {
            return new Divider(drawables);
        }
    }

    private static class Divider extends RecyclerView.ItemDecoration {
        private final SparseArray<Drawable> drawables;

        Divider(SparseArray<Drawable> drawables) {
            this.drawables = drawables;
        }

        /**
         * Returns null for a child with no adapter position, for example one being removed, when
         * there is no adapter, for the last item, or for a view type with no drawable. With 5
         * items, positions 0 to 3 can get a divider and position 4 never does.
         */
        private Drawable divider(View child, RecyclerView parent) {
            int pos = parent.getChildAdapterPosition(child);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (pos == RecyclerView.NO_POSITION || adapter == null || pos >= adapter.getItemCount() - 1) {
                return null;
            }
            return drawables.get(adapter.getItemViewType(pos));
        }

        private static int height(Drawable d) {
            // At least 1 px, so a drawable with no intrinsic height, such as a ColorDrawable
            // (which reports -1), still shows a line.
            return Math.max(d.getIntrinsicHeight(), 1);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Drawable d = divider(view, parent);
            // Only the bottom is offset, so dividers never add space above the first row or at the
            // sides.
            outRect.set(0, 0, 0, d == null ? 0 : height(d));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            // The line spans the width inside the list's left and right padding.
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                Drawable d = divider(child, parent);
                if (d == null) {
                    continue;
                }
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts below the child's bottom margin and adds its translationY, so the line
                // moves with rows that are being animated.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                d.setBounds(left, top, right, top + height(d));
                d.draw(c);
            }
        }
    }
}
