package com.quaterio.appfw.databinding.property.list;

import com.quaterio.appfw.databinding.predicate.Predicate;

import org.eclipse.core.databinding.property.list.IListProperty;
import org.eclipse.emf.databinding.internal.EMFListPropertyDecorator;
import org.eclipse.emf.ecore.EStructuralFeature;

public class EEMFListPropertyDecorator extends EMFListPropertyDecorator
        implements IEEMFListProperty {

    public EEMFListPropertyDecorator(IListProperty delegate, EStructuralFeature feature) {
        super(delegate, feature);
    }

    @Override
    public IListProperty filter(Predicate predicate) {
        IListProperty fp = new FilteredObservableListProperty(predicate);
        // Wrapping with a null feature keeps the IEEMFListProperty type, so filter can be called
        // again on the result.
        return new EEMFListPropertyDecorator(fp, null);
    }

}
