/* Stand-in for AndEngine's GenericPool (not served by any registry here): reuses recycled items, allocating new ones when none is left. */
package org.andengine.util.adt.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	protected abstract T onAllocatePoolItem();

	/** Called when an item is handed out of the pool. */
	protected void onHandleObtainItem(final T pItem) {
	}

	/** Called when an item is given back to the pool. */
	protected void onHandleRecycleItem(final T pItem) {
	}

	public synchronized T obtainPoolItem() {
		final T item;
		if (this.mAvailableItems.isEmpty()) {
			item = this.onAllocatePoolItem();
		} else {
			item = this.mAvailableItems.remove(this.mAvailableItems.size() - 1);
		}
		this.onHandleObtainItem(item);
		return item;
	}

	public synchronized void recyclePoolItem(final T pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		this.onHandleRecycleItem(pItem);
		this.mAvailableItems.add(pItem);
	}
}
