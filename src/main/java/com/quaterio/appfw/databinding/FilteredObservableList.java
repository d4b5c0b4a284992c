/*
 * Presents the elements of a decorated observable list that a predicate accepts, in source order,
 * as a read-only observable list. filter() rebuilds the content from the whole decorated list.
 * While nobody listens, it does so on every read. While listeners are attached, it does so on
 * every change of the decorated list, and a diff against the last content is fired. The
 * list-change listener is attached by firstListenerAdded and detached by lastListenerRemoved.
 * dispose detaches it and, if asked, disposes the decorated list too.
 */
package com.quaterio.appfw.databinding;

import com.quaterio.appfw.databinding.predicate.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.list.ListDiff;
import org.eclipse.core.databinding.observable.list.ObservableList;

/**
 * This observable list decorates an {@link IObservableList} and holds only the elements the
 * predicate accepts, in their order. It is read only.
 */
public class FilteredObservableList extends ObservableList {
	private IObservableList decorated;

	private boolean disposeDecoratedOnDispose;

	private Predicate predicate;

	/**
	 * Refilters on every change of the decorated list. It is registered only while this list has
	 * listeners of its own, so an unobserved instance leaks no listener.
	 */
	private IListChangeListener listChangeListener = new IListChangeListener() {
		@Override
		public void handleListChange(ListChangeEvent event) {
			List newList = filter();
			// The diff is taken against the content last published. For example, with [a, 1, b]
			// and a String predicate, adding 2 filters back to [a, b], so the diff is empty.
			ListDiff diff = Diffs.computeListDiff(wrappedList, newList);
			// Changes of rejected elements alone are not announced.
			if (!diff.isEmpty()) {
				// wrappedList is replaced before firing, so listeners that read this list during
				// the event see the new content.
				wrappedList = newList;
				fireListChange(diff);
			}
		}
	};

	public FilteredObservableList(IObservableList decorated, boolean disposeDecoratedOnDispose, Predicate predicate) {
		// The list starts empty and is first filled by getterCalled or firstListenerAdded, both of
		// which run filter().
		super(decorated.getRealm(), new ArrayList<Object>(), decorated.getElementType());
		this.decorated = decorated;
		this.disposeDecoratedOnDispose = disposeDecoratedOnDispose;
		this.predicate = predicate;
	}

	/**
	 * Without listeners nothing keeps the content up to date, so it is filtered again on each read.
	 */
	@Override
	protected void getterCalled() {
		super.getterCalled();
		if (!hasListeners()) {
			wrappedList = filter();
		}
	}

	@Override
	protected void firstListenerAdded() {
		// Filtering before subscribing makes the first diff relative to the current content, not
		// to the empty start list.
		wrappedList = filter();
		decorated.addListChangeListener(listChangeListener);
	}

	@Override
	protected void lastListenerRemoved() {
		// After this the content is no longer maintained, but getterCalled refilters on each read
		// once no listener is left.
		decorated.removeListChangeListener(listChangeListener);
	}

	@Override
	public synchronized void dispose() {
		// Detaches first, so no change event from the decorated list reaches this list once
		// disposal has begun.
		decorated.removeListChangeListener(listChangeListener);
		if (disposeDecoratedOnDispose) {
			decorated.dispose();
		}
		super.dispose();
	}

	private List filter() {
		List result = new ArrayList();
		// Every element of the decorated list is tested on each call, so the cost grows with its
		// size, not with the size of the change.
		for (Object element : decorated) {
			if (predicate.evaluate(element)) {
				result.add(element);
			}
		}
		return result;
	}
}
