/*
 * Draws a radio button so that its text and right-hand compound drawable sit together as one block
 * centred across the view's width.
 */
package com.dalravia.liabary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class CenterRadioButton extends AppCompatRadioButton{
    public CenterRadioButton(Context context) {
        super(context);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (compoundDrawables != null) {
            // Index 2 is the right drawable. Without one, the button draws as a normal radio
            // button.
            Drawable drawableRight = compoundDrawables[2];
            if (drawableRight != null) {
                float bodyWidth;
                // 获取文本宽度
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableRight.getIntrinsicWidth();
                bodyWidth = textWidth + drawableWidth + drawablePadding;
                // The right padding takes all width beyond the text, the padding and the drawable,
                // so the drawable sits just after the text. Shifting the canvas by half that gap
                // centres the block; e.g. width 300, text 100, drawable 24 and padding 8 give a
                // right padding of 168 and a shift of 84.
                setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
