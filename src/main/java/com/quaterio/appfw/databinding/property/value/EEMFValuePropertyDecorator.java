/*
 * Extends the EMF value property decorator so that navigating to a container yields the same
 * decorator type. container() chains this property with the property from
 * EEMFProperties.container(). container(x) chains it with any given EMF value property, observing
 * x on the value this property produces.
 */
package com.quaterio.appfw.databinding.property.value;

import com.quaterio.appfw.databinding.EEMFProperties;
import com.quaterio.appfw.databinding.IEEMFValueProperty;

import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.emf.databinding.IEMFValueProperty;
import org.eclipse.emf.databinding.internal.EMFValuePropertyDecorator;
import org.eclipse.emf.ecore.EStructuralFeature;

public class EEMFValuePropertyDecorator extends EMFValuePropertyDecorator
        implements IEEMFValueProperty {

    public EEMFValuePropertyDecorator(IValueProperty delegate, EStructuralFeature feature) {
        super(delegate, feature);
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public IEEMFValueProperty container() {
        return container(EEMFProperties.container());
    }

    public IEEMFValueProperty container(IEMFValueProperty containerValueProperty) {
        return new EEMFValuePropertyDecorator(super.value(containerValueProperty), null);

    }
}
