/*
 * Exposes an EObject's containing object as a data-binding value property. Reads go straight to
 * eContainer(). Change tracking attaches a listener adapter to the container found when listening
 * starts, and reports a change whenever an add or remove happens on that container.
 */
package com.quaterio.appfw.databinding.property;

import java.util.logging.Logger;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.value.ValueDiff;
import org.eclipse.core.databinding.property.INativePropertyListener;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.SimplePropertyEvent;
import org.eclipse.core.databinding.property.value.SimpleValueProperty;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;

public class EMFContainerProperty extends SimpleValueProperty {
    
    private static final Logger LOGGER = Logger.getLogger(EMFContainerProperty.class.getName());
    
    @Override
    public Object getValueType() {
        // Returning null leaves the value type unspecified.
        return null;
    }
    
    @Override
    protected Object doGetValue(Object source) {
        LOGGER.finer("Retrieving container for '" + source + "'");
        if (source instanceof EObject) {
            EObject eObject = (EObject) source;
            EObject container = eObject.eContainer();
            
            LOGGER.finest("Found container '" + container + "' for EObject '" + eObject + "'");
            
            // Null for a root object that is not contained in anything.
            return container;
        } else {
            LOGGER.warning("The source must be of type EObject");
            return null;
        }
    }
    
    @Override
    protected void doSetValue(Object source, Object value) {
        
    }
    
    @Override
    public INativePropertyListener adaptListener(ISimplePropertyListener listener) {
        return new Listener(listener);
    }
    
    /**
     * Each listener remembers the container it attached to, so addTo must run before removeFrom
     * for the same source.
     */
    private class Listener extends AdapterImpl implements INativePropertyListener {
        private ISimplePropertyListener listener;
        
        private EObject eContainer;
        
        private Listener(ISimplePropertyListener listener) {
            this.listener = listener;
        }
        
        @Override
        public void notifyChanged(Notification msg) {
            // Any add or remove on any feature of the container counts, and the event names the
            // notifier, which is the container rather than the observed object, as its source.
            if (msg.getEventType() == Notification.ADD || msg.getEventType() == Notification.ADD_MANY || msg.getEventType() == Notification.REMOVE || msg.getEventType() == Notification.REMOVE_MANY) {
                ValueDiff diff = Diffs.createValueDiff(null, null); // TODO: Provide a proper diff
                listener.handleEvent(new SimplePropertyEvent(SimplePropertyEvent.CHANGE, msg.getNotifier(), EMFContainerProperty.this, diff));
            }
        }
        
        @Override
        public void addTo(Object source) {
            if (source instanceof EObject) {
                // A root object has no container, so nothing is attached and no changes are
                // reported for it.
                eContainer = ((EObject) source).eContainer();
                if (eContainer != null) {
                    eContainer.eAdapters().add(this);
                }
            }
        }
        
        @Override
        public void removeFrom(Object source) {
            if (source instanceof EObject) {
                // The adapter leaves the container it was added to, even if the source has moved.
                if (eContainer != null) {
                    eContainer.eAdapters().remove(this);
                }
            }
        }
    }    
}
