package com.quaterio.appfw.databinding;

import java.util.List;

/**
 * This class extends the MatchElementAccess by a create of a element if a element could not be
 * found.
 * 
 * @param <T>
 */
public abstract class ExtendedMatchElementAccess<T> extends MatchElementAccess<T> {
	/**
	 * When nothing matches, the new element is appended. Its index is therefore the last one, and
	 * the new element is not tested by matches.
	 */
	@Override
	public int getReadValueIndex(List<T> list) {
		int index = super.getReadValueIndex(list);
		if (index == -1) {
			list.add(createNewElement());
			return list.size() - 1;
		} else {
			return index;
		}
	}

	@Override
	public int getWriteValueIndex(List<T> list) {
		// Reads and writes both add an element when nothing matches, so even a read can grow the
		// list.
		int index = super.getReadValueIndex(list);
		if (index == -1) {
			list.add(createNewElement());
			return list.size() - 1;
		} else {
			return index;
		}
	}

	protected abstract T createNewElement();
}
