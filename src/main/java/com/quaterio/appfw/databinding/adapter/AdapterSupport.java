/*
 * Attaches an adapter to EObjects added in an EMF notification and detaches it from those removed,
 * covering single and multi-valued changes; the collection overloads apply the single-object ones
 * to each EObject element.
 */
package com.quaterio.appfw.databinding.adapter;

import java.util.Collection;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;

public class AdapterSupport {
	public static final AdapterSupport INSTANCE = new AdapterSupport();
	
	public void adjustAdapter(Notification notification, Adapter adapter) {
		if (notification == null) {
			throw new IllegalArgumentException("Notification must not be null");
		}
		
		Object newValue = notification.getNewValue();
		Object oldValue = notification.getOldValue();
		
		// Only the four add and remove event types act; SET, UNSET, MOVE and others are ignored,
		// so replacing a single-valued reference with SET neither attaches to the new value nor
		// detaches from the old one.
		if (notification.getEventType() == Notification.ADD) {
			if (newValue instanceof EObject) {
				addAdapter((EObject) newValue, adapter);
			}
		} else if (notification.getEventType() == Notification.REMOVE) {
			if (oldValue instanceof EObject) {
				removeAdapter((EObject) oldValue, adapter);
			}
		} else if (notification.getEventType() == Notification.ADD_MANY) {
			// For ADD_MANY the new value is the collection of added elements, and for REMOVE_MANY
			// the old value is the collection of removed ones.
			if (newValue instanceof Collection<?>) {
				addAdapter((Collection<?>) newValue, adapter);
			}
		} else if (notification.getEventType() == Notification.REMOVE_MANY) {
			if (oldValue instanceof Collection<?>) {
				removeAdapter((Collection<?>) oldValue, adapter);
			}
		}
	}
	
	public void addAdapter(EObject eObject, Adapter adapter) {
		if (eObject == null) {
			throw new IllegalArgumentException("Cannot add adapter to null EObject");
		}
		
		if (adapter == null) {
			throw new IllegalArgumentException("Cannot add null adapter to EObject");
		}
		
		eObject.eAdapters().add(adapter);
	}
	
	public void addAdapter(Collection<?> collection, Adapter adapter) {
		// Non-EObject elements are skipped, and a null collection throws NullPointerException from
		// the loop.
		for (Object obj : collection) {
			if (obj instanceof EObject) {
				addAdapter((EObject) obj, adapter);
			}
		}
	}
	
	public void removeAdapter(EObject eObject, Adapter adapter) {
		if (eObject == null) {
			throw new IllegalArgumentException("Cannot add adapter to null EObject");
		}
		
		if (adapter == null) {
			throw new IllegalArgumentException("Cannot add null adapter to EObject");
		}
		
		eObject.eAdapters().remove(adapter);
	}
	
	public void removeAdapter(Collection<?> collection, Adapter adapter) {
		for (Object obj : collection) {
			if (obj instanceof EObject) {
				removeAdapter((EObject) obj, adapter);
			}
		}
	}
}
