/*
 * Checks how FeatureObservableFactory turns a source into an observable. For an EObject, it uses
 * the first feature or path that the object's class has. For an observable value, it observes the
 * first feature as a detail that follows the master. An empty feature array is refused.
 */
package com.quaterio.appfw.databinding;

import static com.quaterio.appfw.databinding.LibraryExample.BOOK;
import static com.quaterio.appfw.databinding.LibraryExample.BOOKS;
import static com.quaterio.appfw.databinding.LibraryExample.FEATURED;
import static com.quaterio.appfw.databinding.LibraryExample.TITLE;
import static com.quaterio.appfw.databinding.LibraryExample.books;
import static com.quaterio.appfw.databinding.LibraryExample.library;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaterio.appfw.databinding.factory.FeatureObservableFactory;

import java.util.ArrayList;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.junit.Test;

public class FeatureObservableFactoryTest extends LibraryTestCase {

	@Test
	public void observesAlongTheFirstPathThatTheClassHas() {
		// LIBRARY has no TITLE, so the factory falls through to BOOKS and yields a list of the
		// library's books.
		FeatureObservableFactory factory = new FeatureObservableFactory(TITLE, BOOKS);
		assertEquals(books(library), new ArrayList<>((IObservableList<?>) factory.createObservable(library)));

		library.eSet(FEATURED, book);
		FeatureObservableFactory pathFactory = new FeatureObservableFactory(FeaturePath.fromList(FEATURED, TITLE));
		assertEquals("Dune", ((IObservableValue<?>) pathFactory.createObservable(library)).getValue());
		// BOOK has no FEATURED, the path's first step, so no observable is made and the result is
		// null.
		assertNull(pathFactory.createObservable(book));
	}

	@Test
	public void observesTheFirstFeatureAsTheDetailOfAnObservableValue() {
		// The null value type leaves the WritableValue untyped.
		WritableValue<EObject> master = new WritableValue<>(library, null);
		IObservableList<?> detail = (IObservableList<?>) new FeatureObservableFactory(BOOKS).createObservable(master);
		assertEquals(books(library), new ArrayList<>(detail));

		EObject other = library("Town library", BOOK, "Emma", BOOK, "Ivy");
		// Changing the master's value makes the same detail list show the other library's books,
		// with no new observable created.
		master.setValue(other);
		assertEquals(books(other), new ArrayList<>(detail));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAnEmptyFeatureList() {
		new FeatureObservableFactory(new EStructuralFeature[0]);
	}
}
