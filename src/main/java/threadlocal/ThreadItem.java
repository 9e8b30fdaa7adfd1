package threadlocal;

/**
 * Element type of the ThreadLocalList lists; they only create empty lists of it.
 */
class ThreadItem {
}
