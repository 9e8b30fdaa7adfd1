package adapter;

/**
 * Receives the row index chosen in the SOS list and the admin password that was entered.
 */
public interface ValueCallback {
	void accept(int selectedIndex, String password);
}
