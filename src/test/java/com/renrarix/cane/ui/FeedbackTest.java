/*
 * Drives the feedback screen opened from the about screen: a sent message brings the success toast
 * and closes the screen, while the live counter and the send checks hold the display-length limit.
 */
package com.renrarix.cane.ui;

import static com.renrarix.cane.ui.PersonTest.text;
import static com.renrarix.cane.ui.RegisterTest.pressShows;
import static com.renrarix.cane.ui.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import com.renrarix.cane.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Job A9: sending feedback from the about screen, at most 140 display characters (a CJK character counts one, other
 * characters a half) with a live counter.
 */
public class FeedbackTest extends CaneTestBase {

	private static FeedBackActivity openFeedback() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.feedback_layout).performClick();
		// Built from the intent the about screen actually started, so the feedback screen gets
		// whatever extras that click put on it.
		return Robolectric.buildActivity(FeedBackActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() {
		FeedBackActivity feedback = openFeedback();
		type(feedback, R.id.content_edt, "Works well");
		// Ten non-CJK characters count 10 × 0.5 = 5, leaving 140 − 5 = 135.
		assertEquals("135", text(feedback, R.id.length_view));
		feedback.findViewById(R.id.finish_btn).performClick();
		String thanks = feedback.getString(R.string.feedback_success);
		// The toast comes only after the server answers on another thread, hence waiting instead
		// of checking at once.
		waitFor("toast", () -> thanks.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void counterAndChecksKeepTheLimit() {
		FeedBackActivity f = openFeedback();
		TextView counter = f.findViewById(R.id.length_view);
		int normal = counter.getCurrentTextColor();
		type(f, R.id.content_edt, "   ");
		pressShows(f, R.id.finish_btn, String.format(f.getString(R.string.empty_alarm), f.getString(R.string.title_feedback)));
		type(f, R.id.content_edt, "\u4e2d".repeat(141));
		// 141 CJK characters count 141, so the counter reads 140 − 141 = −1 and the text turns
		// red.
		assertEquals("-1", counter.getText().toString());
		assertEquals(Color.RED, counter.getCurrentTextColor());
		pressShows(f, R.id.finish_btn, String.format(f.getString(R.string.length_alarm), f.getString(R.string.title_feedback)));
		type(f, R.id.content_edt, "a".repeat(280));
		// 280 Latin letters count 280 × 0.5 = 140, exactly the limit. The counter reads 0 and
		// returns to its normal colour, so nothing left is still allowed.
		assertEquals("0", counter.getText().toString());
		assertEquals(normal, counter.getCurrentTextColor());
	}
}
