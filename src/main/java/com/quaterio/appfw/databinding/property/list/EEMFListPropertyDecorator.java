/*
 * Adds filtering to an EMF list property. filter builds a filtered list property that first turns
 * a model object into this property's observable list, then wraps that list so only elements the
 * predicate accepts remain. The result is wrapped again in this decorator type.
 */
package com.quaterio.appfw.databinding.property.list;

import com.quaterio.appfw.databinding.predicate.Predicate;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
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
        IListProperty filteredProperty = new FilteredObservableListProperty(predicate) {
            @Override
            protected List doGetList(Object source) {
                // A model object is first turned into this property's list; an observable list is
                // filtered as it is.
                return super.doGetList((source instanceof IObservableList) ? source
                        : EEMFListPropertyDecorator.this.observe(source));
            }
        };
        // Because the result is again this decorator type, filter can be called on it once more,
        // stacking predicates.
        return new EEMFListPropertyDecorator(filteredProperty, null);
    }

}
