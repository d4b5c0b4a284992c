package com.quaterio.appfw.databinding;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * This is the element access for a {@link EStructuralFeature} matching with a given regular expression matching with a given value. It
 * supports the dynamic change notification (setting of another value) too.
 * 
 * @param <T>
 *            Should be {@link EObject}
 */
public class EStructuralFeatureRegexElementAccess<T extends EObject> extends EStructuralFeatureElementAccess<T> {
	private String regex;

	public EStructuralFeatureRegexElementAccess(EStructuralFeature feature, String regex) {
		// No filter value is given. The regex alone decides a match, and the parent's equals test
		// is bypassed.
		super(feature, null);
		this.regex = regex;
	}

	@Override
	public boolean matches(EObject element) {
		Object featureValue = element.eGet(feature);		
		// String.valueOf turns a null feature value into the text "null", which the regex then
		// sees. String.matches needs the whole text to match.
		return String.valueOf(featureValue).matches(regex);
	}
}
