/*
 * Builds data-binding observables over EMF features for master-detail use. For an EObject target
 * it takes the first feature path whose leading feature belongs to the object's class, chains its
 * features into one value or list property and observes it. For an observable-value target it
 * observes the list of the first path's first feature as a detail. Paths are given directly or
 * built one per single feature by setFeature, which validates them first.
 */
package com.quaterio.appfw.databinding.factory;

import java.util.logging.Logger;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.databinding.IEMFListProperty;
import org.eclipse.emf.databinding.IEMFProperty;
import org.eclipse.emf.databinding.IEMFValueProperty;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class FeatureObservableFactory implements IObservableFactory {
	protected final static Logger LOGGER = Logger.getLogger(FeatureObservableFactory.class.getName());
	
	/**
	 * Entries are tried in order when the target is an EObject.
	 */
	private FeaturePath[] featurePaths;

	public FeatureObservableFactory(EStructuralFeature... features) {
		setFeature(features);
	}

	public FeatureObservableFactory(FeaturePath... featurePaths) {
		this.featurePaths = featurePaths;
	}

	public FeaturePath[] getFeaturePaths() {
		return featurePaths;
	}

	public void setFeature(EStructuralFeature... features) {
		LOGGER.fine("Setting feature to " + features);
		
		validateFeature(features);
		
		// One single-feature path per feature, in the given order; features a and b give paths [a]
		// and [b], not the chained path a.b.
		this.featurePaths = new FeaturePath[features.length];
		int i = 0;
		
		for (EStructuralFeature feature : features) {
			featurePaths[i++] = FeaturePath.fromList(feature);
		}
	}

	public IObservable createObservable(Object target) {
		if (target instanceof EObject) {
			return createObservable((EObject) target);
		} else if (target instanceof IObservableValue) {
			return createObservable((IObservableValue) target);
		} else {
			// A null target fails here with NullPointerException from getClass rather than with
			// this exception.
			throw new IllegalArgumentException("Targets of type '" + target.getClass() + "' are not supported");
		}
	}

	public IObservable createObservable(IObservableValue target) {
		if (featurePaths.length != 0) {
			// Only the first feature of the first path is used, and it is treated as a list
			// property whatever its isMany says.
			return EMFProperties.list(featurePaths[0].getFeaturePath()[0]).observeDetail(target);
		} else {
			return null;
		}
	}
	
	public IObservable createObservable(EObject target) {
		if (target instanceof EObject) {
			for (FeaturePath featurePath : featurePaths) {
				EStructuralFeature[] features = featurePath.getFeaturePath();
				
				// The first path whose leading feature the target's class has, inherited ones
				// included, wins; if none match, null is returned.
				if (target.eClass().getEAllStructuralFeatures().contains(features[0])) {
					
					IEMFProperty emfProperty = null;
		
					for (EStructuralFeature feature : features) {
						// Features fold left into one nested property: for path a.b with a
						// single-valued and b many-valued, this yields value(a).list(b).
						emfProperty = applyFeature(emfProperty, feature);
					}
		
					if (emfProperty instanceof IEMFValueProperty) {
						return ((IEMFValueProperty) emfProperty).observe(target);
					} else {
						return ((IEMFListProperty) emfProperty).observe(target);
					}
				}
			}
			
			return null;
		} else {
			LOGGER.warning("Currently only EObjects as target are supported");
		}
		
		return null;
	}

	private IEMFProperty applyFeature (IEMFProperty emfProperty, EStructuralFeature feature) {
		if (emfProperty == null) {
			if (feature.isMany()) {
				return EMFProperties.list(feature);
			} else {
				return EMFProperties.value(feature);
			}
		} else if (emfProperty instanceof IEMFValueProperty) {
			if (feature.isMany()) {
				return ((IEMFValueProperty) emfProperty).list(feature);
			} else {
				return ((IEMFValueProperty) emfProperty).value(feature);
			}
		} else if (emfProperty instanceof IEMFListProperty) {
			//TODO: Implement list cases
			if (feature.isMany()){
				LOGGER.warning("List of list property is not supported");
			} else {
				LOGGER.warning("Value of list property is not supported");
			}
			return null;
		} else {
			LOGGER.warning("Only list and value properties are supported as of now");
			return null;
		}

		
	}
	
	/**
	 * Rejects a null or empty array and any null element, logging a warning before throwing.
	 */
	protected void validateFeature(EStructuralFeature[] features) {
		if (features == null || features.length <= 0) {
			LOGGER.warning("List of features must not be empty");
			throw new IllegalArgumentException("List of features must not be empty");
		} else {
			for (EStructuralFeature feature : features) {
				if (feature == null) {
					LOGGER.warning("Feature must not be null");
					throw new IllegalArgumentException("Feature must not be null");
				}
			}
		}
		
	}
}
