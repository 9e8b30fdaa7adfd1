/*
 * TextView that draws its left compound drawable and its text as one group centered horizontally,
 * by shifting the canvas before the normal draw.
 */
package com.renrarix.cane.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();

                // shift the content so the left drawable and text are centered together
                float xtranslate = (getWidth() - (drawableWidth + textWidth + drawablePadding)) / 2;
                // Example: width 300, drawable 40, padding 10 and text 150 give (300 - 200) / 2 =
                // 50 pixels of shift. The text is measured as a single line.
                canvas.translate(xtranslate, 0);
            }
        }
        // Runs after the translate so everything TextView draws is shifted; without a left
        // drawable nothing moves.
        super.onDraw(canvas);
    }

}
