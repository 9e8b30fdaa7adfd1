/*
 * Makes a span of text clickable by passing each tap on to the listener it was given. It also
 * draws that text without the underline a link span would otherwise get.
 */
package com.renrarix.cane.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class AgreementClickSpan extends ClickableSpan implements View.OnClickListener {

	final RegisterBaseActivity activity;
	private final View.OnClickListener clickListener;
	
	public AgreementClickSpan(RegisterBaseActivity activity, View.OnClickListener clickListener) {
		this.activity = activity;
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(View widget) {
		clickListener.onClick(widget);
	}
	
	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setUnderlineText(false);
	}
}
