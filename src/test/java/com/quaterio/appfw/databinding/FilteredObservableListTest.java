/*
 * Checks that FilteredObservableList keeps the accepted elements in source order, follows later
 * changes, and fires only when the filtered content changes. It also checks that a list property
 * decorator with a filter yields the same kind of filtered view, both over a plain observable list
 * and over a library.
 */
package com.quaterio.appfw.databinding;

import static com.quaterio.appfw.databinding.LibraryExample.BOOK;
import static com.quaterio.appfw.databinding.LibraryExample.BOOKS;
import static com.quaterio.appfw.databinding.LibraryExample.NOVEL;
import static com.quaterio.appfw.databinding.LibraryExample.books;
import static com.quaterio.appfw.databinding.LibraryExample.library;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quaterio.appfw.databinding.predicate.PredicateFactory;
import com.quaterio.appfw.databinding.property.list.EEMFListPropertyDecorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.property.list.IListProperty;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.junit.Before;
import org.junit.Test;

public class FilteredObservableListTest extends LibraryTestCase {
	private IObservableList<Object> source;

	@Before
	public void setUp() {
		// WritableList edits the given list in place, and Arrays.asList alone is fixed-size, hence
		// the ArrayList copy.
		source = new WritableList<>(new ArrayList<>(Arrays.asList("a", 1, "b")), null);
	}

	@Test
	public void holdsAcceptedElementsInOrderAndFollowsTheSource() {
		FilteredObservableList filtered = new FilteredObservableList(source, false,
				PredicateFactory.createInstanceOfPredicate(String.class));
		List<Object> events = new ArrayList<>();
		// Adding the first listener runs firstListenerAdded. From here on, change events keep the
		// content current instead of refiltering on each read.
		filtered.addListChangeListener(event -> events.add(event.diff));
		assertEquals(Arrays.asList("a", "b"), new ArrayList<>(filtered));

		// Trace: adding 2 leaves the filtered content at [a, b], so nothing fires. Inserting c at
		// 1 gives [a, c, b] and one event. Removing a gives [c, b] and a second event.
		source.add(2);
		source.add(1, "c");
		source.remove("a");
		assertEquals(Arrays.asList("c", "b"), new ArrayList<>(filtered));
		assertEquals("the rejected 2 is not announced", 2, events.size());

		// The list was built with false, so disposing it must leave the source alive.
		filtered.dispose();
		assertFalse(source.isDisposed());
	}

	@Test
	public void listPropertyFiltersAnObservableList() {
		IListProperty property = new EEMFListPropertyDecorator(EMFProperties.list(BOOKS), BOOKS)
				.filter(PredicateFactory.createInstanceOfPredicate(Integer.class));
		IObservableList<?> filtered = property.observe(source);
		// Of a, 1 and b only the Integer 1 is accepted; 7, inserted at the front, then appears
		// before it.
		assertEquals(Arrays.asList(1), new ArrayList<>(filtered));

		source.add(0, 7);
		assertEquals(Arrays.asList(7, 1), new ArrayList<>(filtered));

		EObject novels = library("Town library", BOOK, "Dune", NOVEL, "Emma");
		IListProperty novelProperty = new EEMFListPropertyDecorator(EMFProperties.list(BOOKS), BOOKS)
				.filter(NOVEL::isInstance);
		// Town library holds Dune (BOOK) at index 0 and Emma (NOVEL) at 1. Only Emma passes
		// NOVEL::isInstance, which is what subList(1, 2) selects.
		assertEquals(books(novels).subList(1, 2), new ArrayList<>(novelProperty.observe(novels)));
	}
}
