package com.quaterio.appfw.databinding;

import org.eclipse.emf.databinding.IEMFValueProperty;

/**
 * This is the extended {@link IEMFValueProperty} adding the a pseudo feature to get the container
 * of the element using a value property.
 * 
 */
public interface IEEMFValueProperty extends IEMFValueProperty {
	// @formatter:off
	/**
	 * The value of this property is the containing {@link #getObserved()} of the observed {@link EObject}. In case 
	 * of observing something different than an {@link EObject}, the behavior of this observable is undefined, but 
	 * it must not fail. 
	 * 
	 * @return The extended property for accessing the containing object of the observed object
	 */
	// @formatter:on
	public IEEMFValueProperty container();
}
