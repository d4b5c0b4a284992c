/*
 * Builds a small dynamic Ecore model in static fields and shows it in an SWT tree whose rows are
 * books, with editable title and library-name columns. The model is a package with Library, Book
 * and its subclass Novel, a name, a title, a containment list of books and a single featured book.
 * Tests reuse the model through these fields and through the library and books helpers. The tree
 * takes its children from a FeatureObservableFactory over BOOKS, so it follows additions and
 * removals of books.
 */
package com.quaterio.appfw.databinding;

import com.quaterio.appfw.databinding.factory.FeatureObservableFactory;
import com.quaterio.appfw.databinding.viewers.ObservableAdapterFactoryTreeContentProvider;

import java.util.List;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The README's example: the books of a library, a dynamic Ecore model built in code, in a tree
 * with an editable title and library name. The tests share its model.
 */
public class LibraryExample {
	public static final EcoreFactory ECORE = EcoreFactory.eINSTANCE;
	/**
	 * PACKAGE must exist before the eClass calls below, since each of them adds its class to it.
	 */
	public static final EPackage PACKAGE = ECORE.createEPackage();
	public static final EClass LIBRARY = eClass("Library");
	public static final EClass BOOK = eClass("Book");
	public static final EClass NOVEL = eClass("Novel");
	public static final EAttribute NAME = attribute(LIBRARY, "name");
	public static final EAttribute TITLE = attribute(BOOK, "title");
	/**
	 * Static fields initialize in textual order, and BOOK must be set before the reference calls
	 * use it as their type.
	 */
	public static final EReference BOOKS = reference(LIBRARY, "books", true);
	public static final EReference FEATURED = reference(LIBRARY, "featured", false);

	static {
		// Runs after the field initializers above. Giving NOVEL the supertype BOOK lets novels
		// carry TITLE and sit in BOOKS.
		PACKAGE.setName("library");
		PACKAGE.setNsURI("http://example.org/library");
		NOVEL.getESuperTypes().add(BOOK);
	}

	public static void main(String[] args) {
		Display display = new Display();
		// Observables created inside need a default Realm, and the DisplayRealm ties them to the
		// display thread. The whole event loop runs inside, so the realm stays the default until
		// the shell closes.
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			Shell shell = new Shell(display);
			shell.setText("Library");
			shell.setLayout(new FillLayout());
			TreeViewer viewer = new TreeViewer(shell, SWT.BORDER | SWT.FULL_SELECTION);
			viewer.getTree().setHeaderVisible(true);

			AdapterFactoryContentProvider provider = new AdapterFactoryContentProvider(
					new ReflectiveItemProviderAdapterFactory());
			ObservableAdapterFactoryTreeContentProvider contentProvider = new ObservableAdapterFactoryTreeContentProvider(
					provider, new FeatureObservableFactory(BOOKS), new TreeStructureAdvisor<Object>() {});
			viewer.setContentProvider(contentProvider);

			// Title edits the row's own TITLE. Library edits NAME on the row's container, reached
			// through EEMFProperties.container().
			column(viewer, "Title", book -> book.eGet(TITLE)).setEditingSupport(
					new FeaturePathEditingSupport(viewer, provider, FeaturePath.fromList(TITLE)));
			column(viewer, "Library", book -> book.eContainer().eGet(NAME)).setEditingSupport(
					new EMFValueEditingSupport(viewer, contentProvider, EEMFProperties.container(), NAME));

			// The input is a library, and its books become the top-level rows.
			viewer.setInput(library("City library", BOOK, "Dune", NOVEL, "Emma"));
			shell.setSize(400, 200);
			shell.open();
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		});
		display.dispose();
	}

	private static TreeViewerColumn column(TreeViewer viewer, String title, Function<EObject, Object> text) {
		TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(title);
		column.getColumn().setWidth(180);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// String.valueOf turns a missing value into the text null instead of failing.
				return String.valueOf(text.apply((EObject) element));
			}
		});
		return column;
	}

	/**
	 * Makes a library holding one book per pair of class and title, for example
	 * library("City", BOOK, "Dune").
	 */
	public static EObject library(String name, Object... classesAndTitles) {
		EObject library = EcoreUtil.create(LIBRARY);
		library.eSet(NAME, name);
		// Arguments are read in pairs. An odd count fails on the missing title at i + 1, and a
		// non-EClass at an even position fails the cast. For library("City", BOOK, "Dune") the
		// loop runs once, with i = 0.
		for (int i = 0; i < classesAndTitles.length; i += 2) {
			EObject book = EcoreUtil.create((EClass) classesAndTitles[i]);
			book.eSet(TITLE, classesAndTitles[i + 1]);
			books(library).add(book);
		}
		return library;
	}

	@SuppressWarnings("unchecked")
	public static List<EObject> books(EObject library) {
		// BOOKS is many-valued, so eGet returns the live list, and changes to it change the
		// library.
		return (List<EObject>) library.eGet(BOOKS);
	}

	private static EClass eClass(String name) {
		EClass eClass = ECORE.createEClass();
		eClass.setName(name);
		// Registering the class in PACKAGE makes the package its container; PropertyTest walks
		// from TITLE up two containers to reach it.
		PACKAGE.getEClassifiers().add(eClass);
		return eClass;
	}

	private static EAttribute attribute(EClass owner, String name) {
		EAttribute attribute = ECORE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(EcorePackage.Literals.ESTRING);
		owner.getEStructuralFeatures().add(attribute);
		return attribute;
	}

	private static EReference reference(EClass owner, String name, boolean containment) {
		EReference reference = ECORE.createEReference();
		reference.setName(name);
		reference.setEType(BOOK);
		reference.setContainment(containment);
		// -1 makes the containment list unbounded, while the non-containment reference holds at
		// most one book.
		reference.setUpperBound(containment ? -1 : 1);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}
}
