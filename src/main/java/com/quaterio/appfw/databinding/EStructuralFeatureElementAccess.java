package com.quaterio.appfw.databinding;

import com.quaterio.appfw.databinding.adapter.AdapterAdder;
import com.quaterio.appfw.databinding.adapter.AdapterSupport;

import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotifyingList;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * This is the element access for a {@link EStructuralFeature} matching with a given value. It
 * supports the dynamic change notification (setting of another value) too.
 * 
 * @param <T>
 *            Should be {@link EObject}
 */
public class EStructuralFeatureElementAccess<T extends EObject> extends MatchElementAccess<T> {
	private static final Logger LOGGER = Logger.getLogger(EStructuralFeatureElementAccess.class.getName());

	protected EStructuralFeature feature;

	private Object value;

	/**
	 * Reacts only to changes of the filtered feature. It re-announces the changed element so the
	 * list lookup can be evaluated again with the new value.
	 */
	protected Adapter notificationAdapter = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification notification) {
			super.notifyChanged(notification);
			if (feature == notification.getFeature()) {				
				Object notifier = notification.getNotifier();
				if (notifier instanceof EObject) {
					fireNotification((EObject) notifier);
				}
			}
		};
	};

	protected Adapter adapterAdjuster;

	/**
	 * 
	 * @param feature
	 *            The feature
	 * @param value
	 *            The value to filter for. May be null. Should match the type of the value of the
	 *            feature
	 */
	public EStructuralFeatureElementAccess(EStructuralFeature feature, Object value) {
		// listChanged attaches the adjuster, not notificationAdapter itself, to the owner of the
		// current list.
		this.adapterAdjuster = new AdapterAdder(notificationAdapter);
		this.feature = feature;
		this.value = value;
	}

	@Override
	public boolean matches(EObject element) {
		// A null feature value never matches. With a null filter value, no element matches at all.
		Object featureValue = element.eGet(feature);
		if (featureValue != null) {
			if (featureValue.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves the adjuster from the owner of the old list to the owner of the new one, and the
	 * notification adapter from the elements of the old list to those of the new one. The
	 * contains check stops a second registration when two lists share an owner.
	 */
	@Override
	protected void listChanged(List<T> oldList, List<T> newList) {
		LOGGER.finer("The list for " + value + " changed");
		super.listChanged(oldList, newList);
		if (oldList instanceof NotifyingList) {
			NotifyingList notifyingList = (NotifyingList) oldList;
			Object notifier = notifyingList.getNotifier();
			if (notifier instanceof EObject) {
				EObject eObject = (EObject) notifier;
				EList<Adapter> eAdapters = eObject.eAdapters();
				eAdapters.remove(adapterAdjuster);
			}
			AdapterSupport.INSTANCE.removeAdapter(oldList, notificationAdapter);
		}
		if (newList instanceof NotifyingList) {
			NotifyingList notifyingList = (NotifyingList) newList;
			Object notifier = notifyingList.getNotifier();
			if (notifier instanceof EObject) {
				EObject eObject = (EObject) notifier;
				EList<Adapter> eAdapters = eObject.eAdapters();
				if (!eAdapters.contains(adapterAdjuster)) {
					eAdapters.add(adapterAdjuster);
				}
			}
			AdapterSupport.INSTANCE.addAdapter(newList, notificationAdapter);
		}
	};

	protected void fireNotification(EObject eObject) {
		if (eObject != null) {
			// The list is set only once getReadValueIndex or getWriteValueIndex has run. Before
			// that, or for plain lists, only a log entry is written.
			if (list instanceof NotifyingList) {			
				// Re-announce the changed element as set in its container so observers of the list refresh
				Notification notification = new ENotificationImpl((InternalEObject) eObject.eContainer(),
						Notification.SET, eObject.eContainingFeature(), null, eObject);
				// The notification goes to the list owner, while the container of the element is
				// named as its notifier.
				LOGGER.finest("Firing notification for change of " + feature.getName() + " on " + eObject);
				
				((EObject)((NotifyingList) list).getNotifier()).eNotify(notification); 
			} else {
				LOGGER.fine("Only NotifyingLists are supported for dynamic change in " + this);
			}
		} else {
			LOGGER.warning("EObject must not be null in " + this);
		}
	}
	
	@Override
	public String toString() {
		return getClass().getName() + "(feature=" + feature.getName() + ")";
	};
}
