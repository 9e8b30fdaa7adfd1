/*
 * Watches one EditText: its text size switches to the hint size while empty and to the input size
 * otherwise, and after each edit a toast warns when the UTF-8 byte length exceeds maxLength. The
 * text is never cut, so the warning repeats on every edit while it stays too long.
 */
package util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import com.renrarix.cane.R;

/**
 * 对长度进行限制的watcher
 * 
 */
public class LengthLimitWatcher implements TextWatcher {

	private int maxLength;

	private int labelResId;

	private Context context;

	private float hintTextSize;

	private float inputTextSize;

	/**
	 * The view whose size is changed; the callbacks do not say which view changed, so this must be
	 * the one the watcher is attached to.
	 */
	private EditText editText;

	public LengthLimitWatcher(Context context, int maxLength, int labelResId,
			EditText editText) {
		this.context = context;
		this.maxLength = maxLength;
		this.labelResId = labelResId;
		this.editText = editText;
		// Integer resources, applied as sp sizes in onTextChanged.
		hintTextSize = context.getResources().getInteger(
				R.integer.sp_hint_text_size);
		inputTextSize = context.getResources().getInteger(
				R.integer.sp_input_text_size);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 0) {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize);
		} else {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, inputTextSize);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (maxLength < AppUtils.getUtf8Length(s.toString())) {
			String tip = String.format(context.getResources().getString(
					R.string.length_alarm),
					context.getResources().getString(labelResId));
			AppUtils.showToast(context, tip);
		}
	}

}
