/*
 * Drives the viewer-side classes against a real tree: the observable tree content provider, an
 * editing support for a value property, and one for a feature path. Each test gets a new shell,
 * and a viewer wired to the content provider, in setUp. Each test body runs inside inDisplayRealm,
 * so observables the viewer creates belong to the display realm. The shell is disposed after each
 * test, which also disposes the tree.
 */
package com.quaterio.appfw.databinding;

import static com.quaterio.appfw.databinding.LibraryExample.BOOK;
import static com.quaterio.appfw.databinding.LibraryExample.BOOKS;
import static com.quaterio.appfw.databinding.LibraryExample.FEATURED;
import static com.quaterio.appfw.databinding.LibraryExample.NAME;
import static com.quaterio.appfw.databinding.LibraryExample.NOVEL;
import static com.quaterio.appfw.databinding.LibraryExample.TITLE;
import static com.quaterio.appfw.databinding.LibraryExample.books;
import static com.quaterio.appfw.databinding.LibraryExample.library;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quaterio.appfw.databinding.factory.FeatureObservableFactory;
import com.quaterio.appfw.databinding.viewers.ObservableAdapterFactoryTreeContentProvider;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The viewer jobs, run on the display thread in its DisplayRealm (under Xvfb where there is no
 * display).
 */
public class ViewerTest {
	/**
	 * Display.getDefault creates the display on its first call and binds it to the calling thread,
	 * so the tests must run on that thread.
	 */
	private Display display = Display.getDefault();
	private Shell shell;
	private TreeViewer viewer;
	/**
	 * The reflective factory needs no generated item providers, so it works for the dynamic model.
	 */
	private AdapterFactoryContentProvider provider = new AdapterFactoryContentProvider(
			new ReflectiveItemProviderAdapterFactory());
	private ObservableAdapterFactoryTreeContentProvider contentProvider;
	private EObject library = library("City library", BOOK, "Dune");
	private EObject book = books(library).get(0);

	@Before
	public void setUp() {
		shell = new Shell(display);
		viewer = new TreeViewer(shell);
		contentProvider = new ObservableAdapterFactoryTreeContentProvider(provider,
				new FeatureObservableFactory(BOOKS), new TreeStructureAdvisor<Object>() {});
		viewer.setContentProvider(contentProvider);
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private void inDisplayRealm(Runnable runnable) {
		// Makes the display realm the default only while runnable runs, then restores the earlier
		// default.
		Realm.runWithDefault(DisplayRealm.getRealm(display), runnable);
	}

	@Test
	public void treeShowsTheFactoryListsAndHandsOnPropertySources() {
		inDisplayRealm(() -> {
			viewer.setInput(library);
			assertEquals(1, viewer.getTree().getItemCount());
			// The new novel appears as a second row without a refresh, because the tree observes
			// the BOOKS list.
			books(library).add(EcoreUtil.create(NOVEL));
			assertEquals(2, viewer.getTree().getItemCount());
			// The property source is made for the book itself, so its editable value is the same
			// object.
			assertSame(book, contentProvider.getPropertySource(book).getEditableValue());
		});
	}

	@Test
	public void valueEditingSupportEditsTheObjectThatTheValuePropertyYields() {
		inDisplayRealm(() -> {
			EMFValueEditingSupport support = new EMFValueEditingSupport(viewer, contentProvider,
					EEMFProperties.container(), NAME);
			// The value is read from the book's container, the library, not from the book.
			assertEquals("City library", support.getValue(book));
			assertNotNull(support.getCellEditor(book));
			// Setting a value from the book's row changes NAME on the library.
			support.setValue(book, "Town library");
			assertEquals("Town library", library.eGet(NAME));
		});
	}

	@Test
	public void featurePathEditingSupportEditsTheRowsOwnFeature() {
		inDisplayRealm(() -> {
			FeaturePathEditingSupport support = new FeaturePathEditingSupport(viewer, provider,
					FeaturePath.fromList(TITLE));
			assertEquals("Dune", support.getValue(book));
			assertTrue(support.canEdit(book));
			assertNotNull(support.getCellEditor(book));
			// A one-step path edits the row object directly.
			support.setValue(book, "Emma");
			assertEquals("Emma", book.eGet(TITLE));
		});
	}

	@Test
	public void featurePathEditingSupportEditsTheLastFeatureOfAReferencedObject() {
		inDisplayRealm(() -> {
			// library's FEATURED now points at book, which gives the path its second step.
			library.eSet(FEATURED, book);
			FeaturePathEditingSupport support = new FeaturePathEditingSupport(viewer, provider,
					FeaturePath.fromList(FEATURED, TITLE));
			assertEquals("Dune", support.getValue(library));
			// The edit lands on the referenced book at the end of the path, not on the library.
			support.setValue(library, "Emma");
			assertEquals("Emma", book.eGet(TITLE));
		});
	}
}
