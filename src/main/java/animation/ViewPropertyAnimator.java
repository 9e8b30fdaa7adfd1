package animation;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.util.FloatMath;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies alpha, scale and translation to a view by means of an Animation
 * that stays attached to it.
 */
public final class ViewPropertyAnimator extends Animation {
	public static final boolean IS_PRE_HONEYCOMB = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Keys are held weakly and each animator reaches its view only through viewRef, so an entry
	 * does not keep its view alive.
	 */
	private static final WeakHashMap<View, ViewPropertyAnimator> ANIMATORS = new WeakHashMap<View, ViewPropertyAnimator>();

	private final WeakReference<View> viewRef;

	private float alpha = 1.0f;
	private float translationX;
	private float translationY;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	private final RectF oldBounds = new RectF();
	private final RectF newBounds = new RectF();
	private final Matrix matrix = new Matrix();

	/**
	 * Creates a new ViewPropertyAnimator.
	 * 
	 * @param view The view that will be animated
	 */
	private ViewPropertyAnimator(View view) {
		// A zero duration with fill-after applies the stored transform at once and keeps it after
		// the animation ends.
		setDuration(0);
		setFillAfter(true);
		// Attaching makes the view draw through applyTransformation.
		view.setAnimation(this);
		viewRef = new WeakReference<View>(view);
	}

	/**
	 * Returns the animator for the given view.
	 * 
	 * @param view The view that will be animated
	 */
	public static ViewPropertyAnimator getInstance(View view) {
		// One animator per view; later calls return the same instance.
		ViewPropertyAnimator animator = ANIMATORS.get(view);
		if (animator == null) {
			animator = new ViewPropertyAnimator(view);
			ANIMATORS.put(view, animator);
		}
		return animator;
	}

	/**
	 * Scales about the view centre, then translates. Example: width 100 at scale 1.5 gives deltaX
	 * (150 - 100) / 2 = 25, shifted back by 25.
	 */
	private void applyViewTransform(Matrix matrix, View view) {
		final float w = view.getWidth();
		final float h = view.getHeight();
		final float scaleX = this.scaleX;
		final float scaleY = this.scaleY;

		if (scaleX != 1.0f || scaleY != 1.0f) {
			final float deltaX = (scaleX * w - w) / 2;
			final float deltaY = (scaleY * h - h) / 2;
			matrix.postScale(scaleX, scaleY);
			matrix.postTranslate(-deltaX, -deltaY);
		}

		matrix.postTranslate(translationX, translationY);
	}

	/**
	 * Gives the transformed bounds in parent coordinates. Overwrites the shared matrix field.
	 */
	private void computeBounds(RectF bounds, View view) {
		bounds.set(0, 0, view.getWidth(), view.getHeight());
		final Matrix matrix = this.matrix;
		matrix.reset();
		applyViewTransform(matrix, view);
		matrix.mapRect(bounds);
		bounds.offset(view.getLeft(), view.getTop());

		// Straighten out potential inverted rects
		if (bounds.right < bounds.left) {
			final float t = bounds.right;
			bounds.right = bounds.left;
			bounds.left = t;
		}
		if (bounds.bottom < bounds.top) {
			final float t = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = t;
		}
	}

	/**
	 * Must run before a field changes so the old area is repainted too.
	 */
	private void updateOldBounds() {
		final View view = viewRef.get();
		if (view != null) {
			computeBounds(oldBounds, view);
		}
	}

	private void invalidateParent() {
		final View view = viewRef.get();
		if (view != null) {
			final View parent = (View) view.getParent();
			if (parent != null) {
				// Re-attached so the view keeps drawing through this animation.
				view.setAnimation(this);
				final RectF newBounds = this.newBounds;
				computeBounds(newBounds, view);
				newBounds.union(oldBounds);
				// Floor and ceil cover partial pixels. Example: left 10.4 becomes 10 and right
				// 20.2 becomes 21.
				parent.invalidate((int) FloatMath.floor(newBounds.left), (int) FloatMath.floor(newBounds.top),
						(int) FloatMath.ceil(newBounds.right), (int) FloatMath.ceil(newBounds.bottom));
			}
		}
	}

	/**
	 * Returns the alpha value, where 1.0 is fully opaque and 0.0 is fully
	 * transparent.
	 */
	public float getAlpha() {
		return alpha;
	}

	/**
	 * Alpha does not move the bounds, so only the view itself is invalidated.
	 */
	public void setAlpha(float alpha) {
		if (this.alpha != alpha) {
			this.alpha = alpha;
			final View view = viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		final View view = viewRef.get();
		if (view != null) {
			transformation.setAlpha(alpha);
			applyViewTransform(transformation.getMatrix(), view);
		}
	}

	public float getTranslationX() {
		return translationX;
	}

	/**
	 * Sets the scale factor on the y axis, where 1.0 is the default.
	 */
	public void setScaleY(float scaleY) {
		// Old bounds are taken before the field changes; reversing the order would repaint only
		// the new area.
		if (this.scaleY != scaleY) {
			updateOldBounds();
			this.scaleY = scaleY;
			invalidateParent();
		}
	}

	public float getTranslationY() {
		return translationY;
	}

	/**
	 * Sets the translationX property.
	 * 
	 * @param translationX The translation in pixels, where the default value is
	 *            0.
	 */
	public void setTranslationX(float translationX) {
		if (this.translationX != translationX) {
			updateOldBounds();
			this.translationX = translationX;
			invalidateParent();
		}
	}

	/**
	 * Sets the translationY property.
	 * 
	 * @param translationY The translation in pixels, where the default value is
	 *            0.
	 */
	public void setTranslationY(float translationY) {
		if (this.translationY != translationY) {
			updateOldBounds();
			this.translationY = translationY;
			invalidateParent();
		}
	}

	/**
	 * Does not call super, so the stored alpha, scale and translation stay in place.
	 */
	@Override
	public void reset() {
	}

}
