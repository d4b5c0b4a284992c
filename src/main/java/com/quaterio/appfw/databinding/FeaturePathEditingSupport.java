package com.quaterio.appfw.databinding;

import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.ui.views.properties.PropertyEditingSupport;

/**
 * This editing support resolves the edited object along a {@link FeaturePath}
 * 
 */
public class FeaturePathEditingSupport extends PropertyEditingSupport {
	private EStructuralFeature[] featurePath;

	public FeaturePathEditingSupport(ColumnViewer viewer, AdapterFactoryContentProvider contentProvider,
			FeaturePath featurePath) {
		// The name of the last feature of the path is the property id. An empty path throws here.
		super(viewer, contentProvider, featurePath.getFeaturePath()[featurePath.getFeaturePath().length - 1].getName());
		this.featurePath = featurePath.getFeaturePath();
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		Object object = resolveObject(element);
		return super.getCellEditor(object);
	}

	@Override
	protected boolean canEdit(Object element) {
		Object object = resolveObject(element);
		return super.canEdit(object);
	}

	@Override
	protected Object getValue(Object element) {
		Object object = resolveObject(element);
		return super.getValue(object);
	}

	@Override
	protected void setValue(Object element, Object value) {
		Object object = resolveObject(element);
		super.setValue(object, value);
	}

	/**
	 * Walks the path up to, not including, its last feature, whose owner is edited, and returns
	 * null as soon as a step is not an EObject. For example, path [a, b] on row r gives r.a, and
	 * path [b] gives r itself.
	 */
	protected Object resolveObject(Object element) {
		Object object = element;

		for (int i = 0; i < featurePath.length - 1; i++) {
			if (!(object instanceof EObject)) {
				return null;
			}
			object = ((EObject) object).eGet(featurePath[i]);
		}

		return object;
	}
}
