/*
 * Holds one eagerly made instance for the whole process, so every screen reaches the same list
 * through getInstance. Screens stay in the order they were added. A screen added twice needs two
 * removals, because ArrayList.remove drops only the first match.
 */
package stack;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The open screens, so that logout can close them all. Every screen adds itself when created and
 * removes itself when destroyed.
 */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every screen held and empties the stack. It runs over a copy, because a finishing
	 * screen may remove itself meanwhile.
	 */
	public void clear() {
		// The copy also keeps the loop from failing on concurrent modification.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Emptied after the loop, so screens that did not remove themselves are dropped too.
		activities.clear();
	}
}
