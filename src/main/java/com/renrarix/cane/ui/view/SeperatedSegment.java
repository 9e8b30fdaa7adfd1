/*
 * RadioGroup that styles its RadioButton children in the way SegmentedGroup does and reads the
 * same SegmentedGroup styleable. Here, though, the two end buttons are rounded on all four corners
 * in either orientation. The constructor reads the colors, radius and border through
 * readAttributes. onFinishInflate then applies negative margins, text colors and checked and
 * unchecked backgrounds to each child by its position. Middle buttons stay square-cornered.
 */
package com.renrarix.cane.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renrarix.cane.R;

public class SeperatedSegment extends RadioGroup {

    /**
     * Whole-pixel size of 1 dp, truncated by the cast, so it is 1 at density 1.5.
     */
    private int oneDp;
    private int selectedColor, unselectedColor;
    private float cornerRadius;
    private float[] firstCornerRadii, lastCornerRadii;
    /**
     * Border width in raw pixels, used both for the unchecked stroke and for the negative overlap
     * margin.
     */
    private int borderWidth;

    public SeperatedSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        Resources resources = getResources();
        oneDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());

        // Shares the SegmentedGroup styleable, so indices 0 to 3 are the selected color,
        // unselected color, radius factor and border width.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentedGroup);
        // A color of 0 counts as unset and falls back to holo_blue_light, and likewise to white
        // for the unselected color.
        selectedColor = typedArray.getColor(0, 0);
        if (selectedColor == 0)
            selectedColor = resources.getColor(R.color.holo_blue_light);
        unselectedColor = typedArray.getColor(1, 0);
        if (unselectedColor == 0)
            unselectedColor = resources.getColor(android.R.color.white);

        // The factor defaults to 5 and is multiplied by the truncated oneDp; a factor of 3 at
        // density 3 gives a radius of 9 px.
        cornerRadius = typedArray.getFloat(2, 5) * oneDp;

        // Both orientations fill all eight values alike, so the end buttons are fully rounded and
        // the orientation only changes which margin overlaps in styleButtons.
        if (getOrientation() == HORIZONTAL) {
            firstCornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            lastCornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        } else {
            firstCornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            lastCornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        }
        // Defaults to 2 px and is not scaled by density.
        borderWidth = typedArray.getInt(3, 2) * 1;
        typedArray.recycle();

    }

    /**
     * Throws ClassCastException if the child is not a RadioButton.
     */
    private void styleButton(View button, SeperatedSegmentPosition buttonPosition) {
        RadioButton radioButton = (RadioButton) button;
        setTextColors(radioButton);
        applyBackground(radioButton, buttonPosition);

    }

    /**
     * Sets the colors of the RadioButton
     */
    private void setTextColors(RadioButton radioButton) {
        // The first state set matches unchecked buttons, so unchecked text takes selectedColor and
        // checked text takes unselectedColor, contrasting with each fill.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        selectedColor,
                        unselectedColor
                }
        );
        radioButton.setTextColor(colorStateList);
    }

    /**
     * Applies a background drawable to the RadioButton
     */
    private void applyBackground(RadioButton radioButton, SeperatedSegmentPosition buttonPosition) {
        GradientDrawable checked = new GradientDrawable();
        checked.setColor(selectedColor);

        GradientDrawable unchecked = new GradientDrawable();
        unchecked.setColor(unselectedColor);
        // Only unchecked buttons are outlined, in the selected color.
        unchecked.setStroke(borderWidth, selectedColor);

        switch (buttonPosition) {
            case Left:
                checked.setCornerRadii(firstCornerRadii);
                unchecked.setCornerRadii(firstCornerRadii);
                break;
            case Right:
                checked.setCornerRadii(lastCornerRadii);
                unchecked.setCornerRadii(lastCornerRadii);
                break;
            // Middle buttons get no radii and keep square corners.
            case Middle:
            default:
                break;
        }


        // Checked is added first, so a checked button never matches the unchecked entry.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_checked}, checked);
        stateListDrawable.addState(new int[] {-android.R.attr.state_checked}, unchecked);
        radioButton.setBackground(stateListDrawable);
    }


    private void styleButtons() {
        int childCount = getChildCount();

        // Fewer than two children are logged and skipped.
        if (childCount > 1) {
            // Every child except the last gets a negative trailing margin equal to the border
            // width.
            for(int i=0;i < childCount - 1;i++) {
                View v = getChildAt(i);
                LayoutParams lp = (RadioGroup.LayoutParams) v.getLayoutParams();
                // Overlap neighbouring buttons so their borders are not drawn twice
                if (getOrientation() == HORIZONTAL) {
                    lp.setMargins(0,0,-borderWidth,0);
                } else {
                    lp.setMargins(0,0,0,-borderWidth);
                }
                // In a vertical group, Left and Right stand for the top and bottom buttons.
                if (i == 0) {
                    styleButton(v, SeperatedSegmentPosition.Left);
                } else {
                    styleButton(v, SeperatedSegmentPosition.Middle);
                }
            }

            // The last button is styled apart and keeps its margins unchanged.
            styleButton(getChildAt(childCount - 1), SeperatedSegmentPosition.Right);
        } else {
            Log.e("hehe", "You should use button instead of this");
        }
    }


    /**
     * Runs once the XML children are attached; buttons added later stay unstyled.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        styleButtons();
    }

}
