/*
 * Finds the index of the first list element that a subclass's matches accepts, or -1 if none does.
 * Reads and writes look up the same way. Each lookup also remembers the list, so subclasses can
 * react when the backing list changes.
 */
package com.quaterio.appfw.databinding;

import java.util.List;

import org.eclipse.emf.databinding.IEMFListProperty;

public abstract class MatchElementAccess<T> extends IEMFListProperty.ListElementAccess<T> {
	protected List<T> list;

	public abstract boolean matches(T ele);

	@Override
	public int getReadValueIndex(List<T> list) {
		setList(list);
		for (int i = 0; i < list.size(); i++) {
			if (matches(list.get(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getWriteValueIndex(List<T> list) {
		setList(list);
		for (int i = 0; i < list.size(); i++) {
			if (matches(list.get(i))) {
				return i;
			}
		}
		return -1;
	}

	protected void setList(List<T> list) {
		// The hook fires on the first call and whenever a different list instance is passed, but
		// not when the same one is passed again.
		if ((this.list == null) || (this.list != list)) {
			List<T> oldList = this.list;
			this.list = list;
			listChanged(oldList, list);
		}
	}

	/**
	 * This does nothing by default. Subclasses override it to move their listeners from the old
	 * list to the new one.
	 */
	protected void listChanged(List<T> oldList, List<T> newList) {

	};
};
