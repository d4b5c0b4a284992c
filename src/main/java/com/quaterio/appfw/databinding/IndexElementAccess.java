package com.quaterio.appfw.databinding;

import java.util.List;

import org.eclipse.emf.databinding.IEMFListProperty;

/**
 * This matching element access filters only for a given index.
 * 
 * @param <T>
 *            The unspecified class
 */
public class IndexElementAccess<T> extends IEMFListProperty.ListElementAccess<T> {
	private int index;

	public IndexElementAccess(int index) {
		this.index = index;
	}

	@Override
	public int getReadValueIndex(List<T> list) {
		// Reads and writes use the same fixed index. Out of range gives -1, and the list is never
		// grown. For example, index 2 on a list of size 2 gives -1.
		if ((index >= 0) && (index <= list.size() - 1)) {
			return index;
		} else {
			return -1;
		}
	}

	@Override
	public int getWriteValueIndex(List<T> list) {
		if ((index >= 0) && (index <= list.size() - 1)) {
			return index;
		} else {
			return -1;
		}
	}
}
