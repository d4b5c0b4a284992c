package com.quaterio.appfw.databinding;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * This element access only filters elements of a given {@link EClass}
 * 
 */
public class FilteredElementAccess<T extends EObject> extends MatchElementAccess<T> {
	private EClass filterClass;

	public FilteredElementAccess(EClass filterClass) {
		this.filterClass = filterClass;
	}

	@Override
	public boolean matches(T element) {
		// Exact class comparison: instances of subclasses of filterClass do not match.
		return filterClass.equals(element.eClass());
	}
}
