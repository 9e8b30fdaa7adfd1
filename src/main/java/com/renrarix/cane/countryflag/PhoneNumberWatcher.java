/*
 * Reformats an editable phone number as it is typed, keeps a leading plus and hands each result to
 * an optional listener. afterTextChanged feeds every non-separator character through
 * libphonenumber's as-you-type formatter, swaps in the formatted text and restores the cursor. The
 * formatting flag stops the watcher reacting to its own edits. When the user types or deletes a
 * separator, beforeTextChanged or onTextChanged calls reset, and formatting stays off until the
 * field is emptied.
 */
package com.renrarix.cane.countryflag;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class PhoneNumberWatcher implements TextWatcher {

	private AsYouTypeFormatter formatter;

	private PhoneNumberListener listener;

	private boolean formatting = false;
	/**
	 * Set by reset; cleared only when afterTextChanged sees an empty field.
	 */
	private boolean suppressed;

	/**
	 * The formatter uses the default locale's country; only this constructor sets a listener.
	 */
	public PhoneNumberWatcher(PhoneNumberListener listener) {
		this(Locale.getDefault().getCountry());
		this.listener = listener;
	}

	public PhoneNumberWatcher(String countryCode) {
		if (countryCode == null) {
			throw new IllegalArgumentException();
		}

		this.formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
	}

	private String formatDigit(char digit, boolean remember) {
		if (remember) {
			return this.formatter.inputDigitAndRememberPosition(digit);
		} else {
			return this.formatter.inputDigit(digit);
		}
	}

	/**
	 * Feeds each non-separator one step late, so the last one at or before the cursor is input
	 * with its position remembered. For "123" with the cursor at 2, cursorIndex is 1 and '2' is
	 * remembered when '3' arrives. Returns null when there is nothing to feed.
	 */
	private String formatToCursor(CharSequence sequence, int cursorPosition) {
		String formatted = null;
		boolean cursor = false;
		int cursorIndex = cursorPosition - 1;
		char lastChar = 0;

		this.formatter.clear();

		int length = sequence.length();

		for (int i = 0; i < length; ++i) {
			char ch = sequence.charAt(i);

			if (PhoneNumberUtils.isNonSeparator(ch)) {
				if (lastChar != 0) {
					formatted = this.formatDigit(lastChar, cursor);
					cursor = false;
				}

				lastChar = ch;
			}

			if (i == cursorIndex) {
				cursor = true;
			}
		}

		if (lastChar != 0) {
			formatted = this.formatDigit(lastChar, cursor);
		}

		return formatted;
	}

	private void reset() {
		suppressed = true;
		formatter.clear();
	}

	private boolean hasSeparator(CharSequence s, int start, int count) {
		for (int i = start; i < start + count; i++) {
			char c = s.charAt(i);

			if (!PhoneNumberUtils.isNonSeparator(c)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public synchronized void afterTextChanged(Editable s) {
		if (suppressed) {
			suppressed = (s.length() != 0);

		} else if (!formatting) {
			int cursorPosition = Selection.getSelectionEnd(s);
			String formatted = formatToCursor(s, cursorPosition);

			if (formatted != null) {
				cursorPosition = formatter.getRememberedPosition();

				// The replace and insert below fire this watcher again; the flag makes those
				// nested calls do nothing.
				formatting = true;

				s.replace(0, s.length(), formatted, 0, formatted.length());

				if (s.charAt(0) != '+') {
					s.insert(0, "+");
				}

				// The cursor is restored only when no plus had to be prepended, because the
				// remembered position counts within the formatted string.
				if (formatted.equals(s.toString())) {
					Selection.setSelection(s, cursorPosition);
				}

				formatting = false;

			} else if (s.length() == 0) {
				// The field is empty here, so it is seeded with a lone plus.
				formatting = true;
				s.insert(0, "+");
				formatting = false;
			}

			if (listener != null) {
				listener.onNumberFormatted(s.toString());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		// If a separator is about to be removed, stop formatting.

		if (!formatting && !suppressed && count > 0 && hasSeparator(s, start, count)) {
			reset();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// If the inserted text contains a separator, stop formatting.

		if (!formatting && !suppressed && count > 0 && hasSeparator(s, start, count)) {
			reset();
		}
	}
}
