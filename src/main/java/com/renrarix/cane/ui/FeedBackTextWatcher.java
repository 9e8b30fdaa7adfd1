/*
 * Keeps the feedback form's remaining-character counter and its text size in step with typing.
 * After each change the counter shows the limit minus the display length of the trimmed content.
 * The input switches to the hint text size while empty and to the input size otherwise.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import com.renrarix.cane.R;

import util.AppUtils;

class FeedBackTextWatcher implements TextWatcher {

    final FeedBackActivity activity;

    private int maxLength;

    private float hintTextSize;

    private float inputTextSize;

    private EditText editText;

    private ColorStateList normalColors;

    public FeedBackTextWatcher(FeedBackActivity activity,
            Context context, int maxLength, EditText editText) {
        this.activity = activity;
        this.maxLength = maxLength;
        this.editText = editText;
        // Captured once here so the counter can go back to its starting colors after it has turned
        // red.
        this.normalColors = activity.lengthView.getTextColors();
        // Both sizes are stored as integer resources and later applied as sp values.
        this.hintTextSize = context.getResources().getInteger(
                R.integer.sp_hint_text_size);
        this.inputTextSize = context.getResources().getInteger(
                R.integer.sp_input_text_size);
    }

    @Override
    public void afterTextChanged(Editable s) {
        int displayLength = AppUtils.getDisplayLength(this.activity.contentInput.getText()
                .toString().trim());
        // Example: with maxLength 200 and a display length of 205, the counter shows -5 in red. At
        // a display length of 200 it shows 0 in the normal colors.
        int remaining = this.maxLength - displayLength;
        this.activity.lengthView.setText(String.valueOf(remaining));
        // red while the limit is exceeded
        if (remaining < 0)
            this.activity.lengthView.setTextColor(Color.RED);
        else
            this.activity.lengthView.setTextColor(this.normalColors);
    }

    @Override
    public void beforeTextChanged(CharSequence s,
            int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
            int before, int count) {
        if (s.length() == 0) {
            this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    this.hintTextSize);
        } else {
            this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    this.inputTextSize);
        }
    }
}
