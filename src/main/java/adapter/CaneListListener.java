package adapter;

/**
 * What CaneListAdapter.setSelectListener takes; the adapter only keeps it, so it asks for no
 * method.
 */
public interface CaneListListener {
}
