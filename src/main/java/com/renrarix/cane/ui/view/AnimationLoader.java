/*
 * A thin static wrapper. AnimationUtils.loadAnimation throws Resources.NotFoundException when the
 * id does not name an animation.
 */
package com.renrarix.cane.ui.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads an animation resource for the dialogs. Callers cast the result to AnimationSet, so the
 * resource needs a <set> root.
 */
class AnimationLoader {

	static Animation load(Context context, int animResId) {
		return AnimationUtils.loadAnimation(context, animResId);
	}
}
