/*
 * Callback given the selected row index and the admin password entered for it.
 */
package adapter;

public interface PwdSubmitListener{
	void submit(int selectedIndex, String password);
}
