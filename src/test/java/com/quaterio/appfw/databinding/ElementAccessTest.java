package com.quaterio.appfw.databinding;

import static com.quaterio.appfw.databinding.LibraryExample.BOOK;
import static com.quaterio.appfw.databinding.LibraryExample.BOOKS;
import static com.quaterio.appfw.databinding.LibraryExample.TITLE;
import static com.quaterio.appfw.databinding.LibraryExample.books;
import static com.quaterio.appfw.databinding.LibraryExample.library;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Before;
import org.junit.Test;

public class ElementAccessTest {
	private EObject library = library("City library", BOOK, "A");

	@Before
	public void setUp() {
		TestRealm.install();
	}

	@Test
	public void featureElementAccessAnnouncesRetitledElements() {
		IObservableValue<?> value = EMFProperties.list(BOOKS)
				.value(new EStructuralFeatureElementAccess<>(TITLE, "D")).observe(library);
		List<Object> newValues = new ArrayList<>();
		value.addValueChangeListener(event -> newValues.add(event.diff.getNewValue()));
		EObject first = books(library).get(0);
		EObject later = EcoreUtil.create(BOOK);
		books(library).add(later);

		later.eSet(TITLE, "D");
		first.eSet(TITLE, "D");
		assertEquals(Arrays.asList(later, first), newValues);
	}
}
