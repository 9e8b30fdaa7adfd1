package adapter;

/**
 * Receives an integer key together with its string value.
 */
public interface ValueCallback {
	void accept(int key, String value);
}
