package com.quaterio.appfw.databinding;

import com.quaterio.appfw.databinding.property.EMFContainerProperty;
import com.quaterio.appfw.databinding.property.value.EEMFValuePropertyDecorator;

import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.emf.databinding.EMFProperties;

/**
 * This class extends the EMFProperties by container()
 * 
 */

public class EEMFProperties extends EMFProperties {

	/**
	 * Returns a property for accessing the containing object of an {@link EObject}.
	 */
	public static IEEMFValueProperty container() {
		IValueProperty property = new EMFContainerProperty();
		// Wrapped so the result is an IEEMFValueProperty and can be chained further, for example
		// with container().
		return new EEMFValuePropertyDecorator(property, null);
	}

}
