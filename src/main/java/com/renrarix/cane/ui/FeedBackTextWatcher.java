package com.renrarix.cane.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import com.renrarix.cane.R;

import util.AppUtils;

/**
 * Keeps the remaining-character counter in step with the feedback text and switches the font size
 * between hint and typed text.
 */
class FeedBackTextWatcher implements TextWatcher {

    final FeedBackActivity activity;

    private int maxLength;

    private float hintTextSize;

    private float inputTextSize;

    private EditText editText;

    private ColorStateList normalColors;

    public FeedBackTextWatcher(FeedBackActivity paramFeedBackActivity,
            Context paramContext, int paramInt, EditText paramEditText) {
        this.activity = paramFeedBackActivity;
        this.maxLength = paramInt;
        this.editText = paramEditText;
        this.normalColors = paramFeedBackActivity.lengthView.getTextColors();
        // Both size resources are integers and are applied later as sp values.
        this.hintTextSize = paramContext.getResources().getInteger(
                R.integer.sp_hint_text_size);
        this.inputTextSize = paramContext.getResources().getInteger(
                R.integer.sp_input_text_size);
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        // Counts the trimmed text of activity.contentInput, not the watched field. With maxLength
        // 200 and a display length of 205, the counter shows -5.
        int i = AppUtils.getDisplayLength(this.activity.contentInput.getText()
                .toString().trim());
        int j = this.maxLength - i;
        this.activity.lengthView.setText(String.valueOf(j));
        // red while the limit is exceeded
        if (j < 0)
            this.activity.lengthView.setTextColor(-65536);
        else
            this.activity.lengthView.setTextColor(this.normalColors);
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence,
            int paramInt1, int paramInt2, int paramInt3) {

    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
            int paramInt2, int paramInt3) {
        // An empty field shows the hint, so it gets the hint size.
        if (paramCharSequence.length() == 0) {
            this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    this.hintTextSize);
        } else {
            this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    this.inputTextSize);
        }
    }
}
