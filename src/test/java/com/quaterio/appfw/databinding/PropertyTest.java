/*
 * Checks several value properties. The container property follows an object's container and chains
 * to the container's container. A filtered observable value reads through only accepted values. An
 * alternate value property picks a delegate per object, and a property gives a list's first
 * non-null element.
 */
package com.quaterio.appfw.databinding;

import static com.quaterio.appfw.databinding.LibraryExample.BOOK;
import static com.quaterio.appfw.databinding.LibraryExample.LIBRARY;
import static com.quaterio.appfw.databinding.LibraryExample.NAME;
import static com.quaterio.appfw.databinding.LibraryExample.PACKAGE;
import static com.quaterio.appfw.databinding.LibraryExample.TITLE;
import static com.quaterio.appfw.databinding.LibraryExample.books;
import static com.quaterio.appfw.databinding.LibraryExample.library;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.quaterio.appfw.databinding.predicate.PredicateFactory;
import com.quaterio.appfw.databinding.property.FirstProperty;
import com.quaterio.appfw.databinding.property.value.AlternateValueProperty;
import com.quaterio.appfw.databinding.property.value.AlternateValueProperty.Alternative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

public class PropertyTest extends LibraryTestCase {

	@Test
	public void containerFollowsRemoveAndAddAndChains() {
		IObservableValue<?> container = EEMFProperties.container().observe(book);
		List<Object> values = new ArrayList<>();
		// The listener records the value after each change, so the list captures the container
		// after removal and after re-adding.
		container.addValueChangeListener(event -> values.add(container.getValue()));
		assertSame(library, container.getValue());

		books(library).remove(book);
		books(library).add(book);
		// Removal leaves null, and re-adding restores library.
		assertEquals(Arrays.asList(null, library), values);
		books(library).remove(book);
		container.dispose();
		assertEquals("the old container loses the listener", 0, library.eAdapters().size());
		// A library has no container, so the value is null.
		assertNull(EEMFProperties.container().getValue(library));
		// TITLE lives in BOOK and BOOK lives in PACKAGE, so two container steps from TITLE reach
		// PACKAGE.
		assertSame(PACKAGE, EEMFProperties.container().container().getValue(TITLE));
	}

	@Test
	public void filteredValueReadsAndForwardsOnlyAcceptedValues() {
		WritableValue<Object> source = new WritableValue<>("a", null);
		FilteredObservableValue filtered = new FilteredObservableValue(source, false,
				PredicateFactory.createInstanceOfPredicate(String.class));
		List<Object> values = new ArrayList<>();
		filtered.addValueChangeListener(event -> values.add(filtered.getValue()));

		// 1 is rejected, so the filtered value reads null and announces null; b is then accepted
		// and read through.
		source.setValue(1);
		assertNull(filtered.getValue());
		source.setValue("b");
		assertEquals("b", filtered.getValue());
		assertEquals("the rejected 1 is announced as null", Arrays.asList(null, "b"), values);
		// Writes pass to the source unchecked: 2, though not a String, reaches it.
		filtered.setValue(2);
		assertEquals(2, source.getValue());
	}

	@Test
	public void alternateValuePropertyGoesThroughTheFirstAcceptingAlternative() {
		AlternateValueProperty property = new AlternateValueProperty(
				new Alternative(null, element -> true),
				new Alternative(EMFProperties.value(NAME), LIBRARY::isInstance),
				new Alternative(EMFProperties.value(TITLE), BOOK::isInstance));
		// book is a BOOK, so its TITLE is read. library is a LIBRARY, so NAME is written. PACKAGE
		// is neither, so it observes null.
		assertEquals("Dune", property.getValue(book));
		property.setValue(library, "Town library");
		assertEquals("Town library", library.eGet(NAME));
		IObservableValue<?> observed = property.observe(book);
		// The observable follows the book's later title change.
		book.eSet(TITLE, "Emma");
		assertEquals("Emma", observed.getValue());
		assertNull(property.observe(PACKAGE).getValue());
	}

	@Test
	public void firstPropertyGivesTheFirstNonNullElement() {
		// The null at index 0 is skipped, so a is the first non-null element. A list holding only
		// null gives null.
		assertEquals("a", new FirstProperty().getValue(Arrays.asList(null, "a", "b")));
		assertNull(new FirstProperty().getValue(Arrays.asList((Object) null)));
	}
}
