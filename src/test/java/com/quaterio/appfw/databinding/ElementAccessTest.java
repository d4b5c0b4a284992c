/*
 * Checks the element access strategies that pick one element out of a library's BOOKS list and
 * expose it as a value property. element() wraps each strategy into a list-to-value property,
 * which is then read from the shelf fixture. The cases are by feature value, index, instance,
 * exact class, whole-text regex, and match-or-append.
 */
package com.quaterio.appfw.databinding;

import static com.quaterio.appfw.databinding.LibraryExample.BOOK;
import static com.quaterio.appfw.databinding.LibraryExample.BOOKS;
import static com.quaterio.appfw.databinding.LibraryExample.NOVEL;
import static com.quaterio.appfw.databinding.LibraryExample.TITLE;
import static com.quaterio.appfw.databinding.LibraryExample.books;
import static com.quaterio.appfw.databinding.LibraryExample.library;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.IEMFListProperty.ListElementAccess;
import org.eclipse.emf.databinding.IEMFValueProperty;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class ElementAccessTest extends LibraryTestCase {
	/**
	 * Index order is 0 Emma (NOVEL), 1 Dune (BOOK), 2 Ivy (BOOK), 3 Dora (NOVEL). NOVEL is a
	 * subtype of BOOK, which the instance and exact-class cases rely on.
	 */
	private EObject shelf = library("Shelf", NOVEL, "Emma", BOOK, "Dune", BOOK, "Ivy", NOVEL, "Dora");
	/**
	 * This is the live containment list of shelf, so it also shows elements appended through a
	 * property.
	 */
	private List<EObject> books = books(shelf);

	@Test
	public void featureElementAccessAnnouncesRetitledElements() {
		IObservableValue<?> value = EMFProperties.list(BOOKS)
				.value(new EStructuralFeatureElementAccess<>(TITLE, "D")).observe(library);
		List<Object> newValues = new ArrayList<>();
		value.addValueChangeListener(event -> newValues.add(event.diff.getNewValue()));
		EObject later = EcoreUtil.create(BOOK);
		books(library).add(later);

		// book sits at index 0 and later at index 1. Once later is titled D, only later matches.
		// Once book is titled D too, the value moves to book, so the expected events are [later,
		// book].
		later.eSet(TITLE, "D");
		book.eSet(TITLE, "D");
		assertEquals(Arrays.asList(later, book), newValues);
	}

	private IEMFValueProperty element(ListElementAccess<?> access) {
		return EMFProperties.list(BOOKS).value(access);
	}

	@Test
	public void indexElementAccessReadsNullOutOfRangeWithoutGrowingTheList() {
		assertSame(books.get(1), element(new IndexElementAccess<>(1)).getValue(shelf));
		// Index 4 is one past the last of the four books.
		assertNull(element(new IndexElementAccess<>(4)).getValue(shelf));
		assertEquals(4, books.size());
	}

	@Test
	public void instanceElementAccessGivesTheLastInstanceSubclassesIncluded() {
		// Dora, at index 3, is a NOVEL and so counts as a BOOK instance; it is taken as the last
		// one.
		assertSame(books.get(3), element(new InstanceElementAccess<>(BOOK)).getValue(shelf));
	}

	@Test
	public void filteredElementAccessGivesTheFirstOfExactlyThatClass() {
		// Emma comes first but is a NOVEL, so the first element of exactly BOOK is Dune at index
		// 1.
		assertSame(books.get(1), element(new FilteredElementAccess<>(BOOK)).getValue(shelf));
	}

	@Test
	public void regexElementAccessMatchesTheWholeText() {
		// Both Dune and Dora fit D.* and Dune, at index 1, is expected. "un" occurs inside Dune
		// but does not match the whole title, so nothing is found.
		assertSame(books.get(1), element(new EStructuralFeatureRegexElementAccess<>(TITLE, "D.*")).getValue(shelf));
		assertNull(element(new EStructuralFeatureRegexElementAccess<>(TITLE, "un")).getValue(shelf));
	}

	@Test
	public void extendedMatchElementAccessAppendsOnlyWhenNothingMatches() {
		IEMFValueProperty zoe = element(new ExtendedMatchElementAccess<EObject>() {
			@Override
			public boolean matches(EObject element) {
				return "Zoe".equals(element.eGet(TITLE));
			}

			@Override
			protected EObject createNewElement() {
				EObject book = EcoreUtil.create(BOOK);
				book.eSet(TITLE, "Zoe");
				return book;
			}
		});
		// No title is Zoe, so the first read appends the created book at index 4.
		EObject created = (EObject) zoe.getValue(shelf);
		assertSame(books.get(4), created);
		// The second read matches the appended book instead of creating another, so the list stays
		// at five.
		assertSame(created, zoe.getValue(shelf));
		assertEquals(5, books.size());
	}
}
