/*
 * Tree content provider whose children come from observable lists made by the given factory and
 * structure advisor. Property sources and EMF change notifications are handed to a wrapped
 * AdapterFactoryContentProvider, so one object serves both a tree viewer and property source
 * lookup.
 */
package com.quaterio.appfw.databinding.viewers;

import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider;
import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

@SuppressWarnings({ "rawtypes", "restriction" })
public class ObservableAdapterFactoryTreeContentProvider
        extends ObservableListTreeContentProvider
        implements IPropertySourceProvider, ITreeContentProvider, INotifyChangedListener {

    // Must be non-null, since getPropertySource and notifyChanged dereference it without a check.
    private AdapterFactoryContentProvider provider;

    public ObservableAdapterFactoryTreeContentProvider(
            AdapterFactoryContentProvider provider,
            IObservableFactory listFactory, TreeStructureAdvisor structureAdvisor) {
        super(listFactory, structureAdvisor);
        this.provider = provider;
    }

    @Override
    public IPropertySource getPropertySource(Object object) {
        return provider.getPropertySource(object);
    }

    @Override
    public void notifyChanged(Notification notification) {
        provider.notifyChanged(notification);

    }

}
