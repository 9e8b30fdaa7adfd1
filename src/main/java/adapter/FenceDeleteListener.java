/*
 * Callback told the list position of the fence whose delete button was tapped.
 */
package adapter;

public interface FenceDeleteListener {
	void onDelete(int position);
}
