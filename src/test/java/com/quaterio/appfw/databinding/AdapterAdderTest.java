/*
 * Checks that an AdapterAdder placed on a library copies its adapter onto books entering the books
 * containment and removes it from books that leave, both singly and in bulk. An AdapterAdder built
 * with a feature reacts only to that feature, so one tied to NAME leaves added books alone.
 */
package com.quaterio.appfw.databinding;

import static com.quaterio.appfw.databinding.LibraryExample.BOOK;
import static com.quaterio.appfw.databinding.LibraryExample.NAME;
import static com.quaterio.appfw.databinding.LibraryExample.books;
import static com.quaterio.appfw.databinding.LibraryExample.library;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaterio.appfw.databinding.adapter.AdapterAdder;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class AdapterAdderTest {
	/**
	 * JUnit makes a new instance per test, so adapters added in one test never reach the next.
	 */
	private EObject library = library("City library");
	private Adapter adapter = new AdapterImpl();
	private Adapter nameAdapter = new AdapterImpl();

	@Test
	public void carriesTheAdapterOntoAddedAndOffRemovedObjects() {
		library.eAdapters().add(new AdapterAdder(adapter));
		library.eAdapters().add(new AdapterAdder(nameAdapter, NAME));
		EObject book = EcoreUtil.create(BOOK);

		books(library).add(book);
		assertTrue(book.eAdapters().contains(adapter));
		// Adding a book changes BOOKS, not NAME, so the NAME-bound adder does nothing here.
		assertFalse("only changes of its feature", book.eAdapters().contains(nameAdapter));
		books(library).remove(book);
		assertFalse(book.eAdapters().contains(adapter));
	}

	@Test
	public void carriesTheAdapterOntoAndOffManyObjects() {
		library.eAdapters().add(new AdapterAdder(adapter));
		List<EObject> added = Arrays.asList(EcoreUtil.create(BOOK), EcoreUtil.create(BOOK));

		books(library).addAll(added);
		// EMF reports addAll as one notification carrying both books, and each of them must
		// receive the adapter.
		assertTrue(added.get(0).eAdapters().contains(adapter) && added.get(1).eAdapters().contains(adapter));
		books(library).removeAll(added);
		// removeAll likewise arrives as one notification for both books, and the adapter must
		// leave each.
		assertFalse(added.get(0).eAdapters().contains(adapter) || added.get(1).eAdapters().contains(adapter));
	}
}
