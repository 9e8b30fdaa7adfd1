/*
 * Gives each thread its own empty ArrayList of ThreadItem, created on first get.
 */
package threadlocal;

import java.util.ArrayList;

class ThreadLocalList4 extends ThreadLocal {

	protected ArrayList<ThreadItem> createList() {
		return new ArrayList<ThreadItem>();
	}

	@Override
	protected Object initialValue() {
		return createList();
	}

}
