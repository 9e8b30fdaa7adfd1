package menu;

import android.content.Context;

/**
 * Holds a context, an action owner, and the one-Context constructor signature and arguments for
 * action views and providers.
 */
public class MenuInflater {
	private Context context;

	private Object actionOwner;

	/** Constructor signature for action views. */
	private static final Class<?>[] ACTION_VIEW_CONSTRUCTOR_SIGNATURE = new Class[] { Context.class };

	/** Constructor signature for action providers. */
	private static final Class<?>[] ACTION_PROVIDER_CONSTRUCTOR_SIGNATURE = ACTION_VIEW_CONSTRUCTOR_SIGNATURE;

	/** Constructor arguments for action views. */
	private final Object[] actionViewConstructorArguments;

	/** Constructor arguments for action providers. */
	private final Object[] actionProviderConstructorArguments;

	/**
	 * Constructor; the context is also used as action owner.
	 */
	public MenuInflater(Context context) {
		this.context = context;
		// With this constructor the action owner is the context itself.
		this.actionOwner = context;

		actionViewConstructorArguments = new Object[] { context };
		// Both fields refer to one array, so writing into either changes the other.
		actionProviderConstructorArguments = actionViewConstructorArguments;
	}

	/**
	 * Constructor.
	 *
	 * @param actionOwner May be the same as 'context', but not always.
	 */
	public MenuInflater(Context context, Object actionOwner) {
		this.context = context;
		this.actionOwner = actionOwner;

		actionViewConstructorArguments = new Object[] { context };
		// The same single array serves action views and action providers.
		actionProviderConstructorArguments = actionViewConstructorArguments;
	}
}
