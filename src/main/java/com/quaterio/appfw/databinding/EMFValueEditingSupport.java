/*
 * Edits a value that sits one step away from the table row: the row is first mapped through the
 * given value property, and the property-source editing of the base class then runs on the object
 * it yields. The property id handed to the base class is the feature's name.
 */
package com.quaterio.appfw.databinding;

import org.eclipse.emf.databinding.IEMFValueProperty;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyEditingSupport;

/**
 * This is the editing support based upon the {@link IEMFValueProperty}
 * 
 */
public class EMFValueEditingSupport extends PropertyEditingSupport {
	private IEMFValueProperty property;

	public EMFValueEditingSupport(ColumnViewer viewer, IPropertySourceProvider contentProvider,
			IEMFValueProperty property, EStructuralFeature feature) {
		// The feature is used only for its name here; the edited value is looked up under that id.
		super(viewer, contentProvider, feature.getName());

		this.property = property;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		Object object = resolveObject(element);
		return super.getCellEditor(object);
	}

	@Override
	protected boolean canEdit(Object element) {
		// Every row counts as editable, even one whose property yields null.
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		Object object = resolveObject(element);

		// When the property yields null, reading gives null and writing does nothing.
		if (object != null) {
			return super.getValue(object);
		}

		return null;
	}

	@Override
	protected void setValue(Object element, Object value) {
		Object object = resolveObject(element);

		if (object != null) {
			super.setValue(object, value);
		}
	}

	protected Object resolveObject(Object element) {
		// Each call reads the property again, so the edited object always follows the row's
		// current value.
		return property.getValue(element);
	}
}
