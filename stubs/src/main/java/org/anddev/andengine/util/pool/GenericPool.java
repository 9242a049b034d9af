// Stand-in for the AndEngine GLES1 API, which no registry serves: hands back a recycled item, or
// makes a new one.
package org.anddev.andengine.util.pool;

import java.util.ArrayDeque;

public abstract class GenericPool<T> {
	private final ArrayDeque<T> mAvailableItems = new ArrayDeque<T>();

	protected abstract T onAllocatePoolItem();

	public synchronized T obtainPoolItem() {
		return this.mAvailableItems.isEmpty() ? this.onAllocatePoolItem() : this.mAvailableItems.pop();
	}

	public synchronized void recyclePoolItem(final T pItem) {
		this.mAvailableItems.push(pItem);
	}
}
