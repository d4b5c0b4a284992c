/*
 * Keeps a wrapped adapter attached to EObjects that enter a notifier's values and detached from
 * those that leave, by passing each notification to AdapterSupport.
 */
package com.quaterio.appfw.databinding.adapter;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EStructuralFeature;

public class AdapterAdder extends AdapterImpl {
	private Adapter adapter;
	private EStructuralFeature feature;
	
	public AdapterAdder(Adapter adapter) {
		this.adapter = adapter;
	}
	
	public AdapterAdder(Adapter adapter, EStructuralFeature feature) {
		this.adapter = adapter;
		this.feature = feature;
	}
	
	@Override
	public void notifyChanged(Notification notification) {
		// A null feature, from the one-argument constructor, lets notifications for every feature
		// through.
		if (feature == null || feature == notification.getFeature()) {
			AdapterSupport.INSTANCE.adjustAdapter(notification, adapter);
		}
	}
}
