package adapter;

import android.widget.TextView;

/**
 * Caches a step row's count and day views for reuse.
 */
class StepViewHolder{
	public TextView stepCountText;
	public TextView dayText;
}
