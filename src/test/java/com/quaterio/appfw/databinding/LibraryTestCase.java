/*
 * Gives each test a fresh library holding one book titled Dune. Before each test it installs a
 * Realm that always reports itself current, so observables work on the test thread without a
 * display.
 */
package com.quaterio.appfw.databinding;

import static com.quaterio.appfw.databinding.LibraryExample.BOOK;
import static com.quaterio.appfw.databinding.LibraryExample.books;
import static com.quaterio.appfw.databinding.LibraryExample.library;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.emf.ecore.EObject;
import org.junit.Before;

/**
 * Shared by the tests that run without a display: a library with one book, and a default Realm
 * that is always current.
 */
public abstract class LibraryTestCase {
	/**
	 * JUnit makes a new instance per test, so each test starts with its own library and book.
	 */
	protected EObject library = library("City library", BOOK, "Dune");
	protected EObject book = books(library).get(0);

	@Before
	public void installRealm() {
		CurrentRealm.install();
	}

	private static class CurrentRealm extends Realm {
		@Override
		public boolean isCurrent() {
			// Always reporting current lets observables be used directly from the test thread.
			return true;
		}

		static void install() {
			// The realm is installed only once, and later tests keep the same one.
			if (!(getDefault() instanceof CurrentRealm)) {
				setDefault(new CurrentRealm());
			}
		}
	}
}
