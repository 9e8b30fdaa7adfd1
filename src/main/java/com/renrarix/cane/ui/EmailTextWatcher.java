/*
 * Switches an EditText between two sp font sizes taken from integer resources: the hint size while
 * the text is empty, the input size once it holds any character.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import com.renrarix.cane.R;

/**
 * 输入框为空时使用提示字号，否则使用输入字号
 */
public class EmailTextWatcher implements TextWatcher {

    private Context context;
    private EditText editText;
    private float hintTextSize;
    private float inputTextSize;

    public EmailTextWatcher() {
        super();
    }

    public EmailTextWatcher(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        // Both sizes are read once here and later applied in sp units.
        hintTextSize = context.getResources().getInteger(R.integer.sp_hint_text_size);
        inputTextSize = context.getResources().getInteger(R.integer.sp_input_text_size);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so deleting the last character returns to the hint size at once.
        if (s.length() == 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize);
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, inputTextSize);
        }
    }

}
