/*
 * Exposes an observable list source as a FilteredObservableList built with the stored predicate.
 * Writes to the list are ignored, and no native change listener is supplied.
 */
package com.quaterio.appfw.databinding.property.list;

import com.quaterio.appfw.databinding.FilteredObservableList;
import com.quaterio.appfw.databinding.predicate.Predicate;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListDiff;
import org.eclipse.core.databinding.property.INativePropertyListener;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.list.SimpleListProperty;

public class FilteredObservableListProperty extends SimpleListProperty {

    private Predicate predicate;

    public FilteredObservableListProperty(Predicate predicate) {
        super();
        this.predicate = predicate;
    }

    @Override
    public Object getElementType() {
        return null;
    }

    @Override
    protected List doGetList(Object source) {
        // Any other source, including a plain model object, yields null, so a model object must
        // first be observed as a list, as the EMF decorator's filter does.
        if (source instanceof IObservableList) {
            return new FilteredObservableList((IObservableList) source, true, predicate);
        }
        return null;
    }

    @Override
    protected void doSetList(Object source, List list, ListDiff diff) { // ignored
    }

    @Override
    public INativePropertyListener adaptListener(ISimplePropertyListener listener) {
        return null;
    }

}
