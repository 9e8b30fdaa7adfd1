/*
 * RadioGroup that restyles its RadioButton children into one joined segmented control once
 * inflation finishes. readAttributes, called from the constructor, takes the colors, corner radius
 * and border width from the SegmentedGroup styleable or their defaults, and precomputes the corner
 * radii of the two end buttons for the group's orientation. onFinishInflate then styles each
 * child. The two end buttons get rounded outer corners, the inner ones stay square, and neighbours
 * overlap by the border width. Every button gets checked and unchecked backgrounds and text colors
 * that invert those backgrounds.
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

public class SegmentedGroup extends RadioGroup {

    /**
     * One density-independent pixel in whole pixels, truncated by the cast: 1 at density 1.5 and 2
     * at density 2.
     */
    private int oneDp;
    /**
     * The selected color fills checked buttons and draws unchecked borders; the unselected color
     * fills unchecked buttons. Each also serves as the text color of the opposite state.
     */
    private int selectedColor, unselectedColor;
    private float cornerRadius;
    private float[] firstCornerRadii, lastCornerRadii;
    private int borderWidth;

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        Resources resources = getResources();
        // Computed before the radius below, which depends on it.
        oneDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentedGroup);
        // A color of 0, whether unset or given as transparent, is replaced by holo_blue_light; the
        // same rule gives white for the unselected color.
        selectedColor = typedArray.getColor(0, 0);
        if (selectedColor == 0)
            selectedColor = resources.getColor(R.color.holo_blue_light);
        unselectedColor = typedArray.getColor(1, 0);
        if (unselectedColor == 0)
            unselectedColor = resources.getColor(android.R.color.white);

        // The radius attribute is a multiple of oneDp. The default of 5 gives 5 px at
        // density 1 and 10 px at density 2.
        cornerRadius = typedArray.getFloat(2, 5) * oneDp;

        // GradientDrawable radii are four x,y pairs for top-left, top-right, bottom-right and
        // bottom-left; in a horizontal group the first button rounds its left corners and the last
        // its right corners.
        if (getOrientation() == HORIZONTAL) {
            firstCornerRadii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
            lastCornerRadii = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
        } else {
            // In a vertical group the first button rounds its top corners and the last its bottom
            // corners.
            firstCornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
            lastCornerRadii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        }
        // Defaults to 2 and is used as raw pixels, not scaled by oneDp.
        borderWidth = typedArray.getInt(3, 2) * 1;
        typedArray.recycle();

    }

    /**
     * Throws ClassCastException if the child is not a RadioButton.
     */
    private void styleButton(View button, SegmentPosition buttonPosition) {
        RadioButton radioButton = (RadioButton) button;
        setTextColors(radioButton);
        applyBackground(radioButton, buttonPosition);

    }

    /**
     * Sets the colors of the RadioButton
     */
    private void setTextColors(RadioButton radioButton) {
        // States match in order, so unchecked text uses selectedColor and checked text uses
        // unselectedColor, the reverse of each background fill.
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
    private void applyBackground(RadioButton radioButton, SegmentPosition buttonPosition) {
        GradientDrawable checked = new GradientDrawable();
        checked.setColor(selectedColor);

        GradientDrawable unchecked = new GradientDrawable();
        unchecked.setColor(unselectedColor);
        // Only the unchecked state draws a border, in the selected color; the checked state is a
        // plain fill.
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
            // Middle buttons get no corner radii, so all their corners are square.
            case Middle:
            default:
                break;
        }


        // A new drawable pair is built for every button, because the radii depend on its position.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_checked}, checked);
        stateListDrawable.addState(new int[] {-android.R.attr.state_checked}, unchecked);

        radioButton.setBackground(stateListDrawable);
    }


    private void styleButtons() {
        int childCount = getChildCount();

        // A group with fewer than two children is only logged and left unstyled.
        if (childCount > 1) {
            // Walks every child except the last; index 0 is the left or top end, the rest count as
            // middle.
            for(int i=0;i < childCount - 1;i++) {
                View v = getChildAt(i);
                // The cast assumes the child was laid out with RadioGroup parameters.
                LayoutParams lp = (RadioGroup.LayoutParams) v.getLayoutParams();
                // Overlap neighbouring buttons so their borders are not drawn twice
                if (getOrientation() == HORIZONTAL) {
                    lp.setMargins(0,0,-borderWidth,0);
                } else {
                    lp.setMargins(0,0,0,-borderWidth);
                }
                if (i == 0) {
                    styleButton(v, SegmentPosition.Left);
                } else {
                    styleButton(v, SegmentPosition.Middle);
                }
            }

            // The last child is styled apart and its margins stay as they were. With three
            // horizontal buttons and a border of 2, the first two get a right margin of -2 and the
            // third none.
            styleButton(getChildAt(childCount - 1), SegmentPosition.Right);
        } else {
            Log.e("hehe", "You should use button instead of this");
        }
    }


    /**
     * Styling happens here, once the XML children are attached; children added after inflation are
     * not styled.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        styleButtons();
    }

}
