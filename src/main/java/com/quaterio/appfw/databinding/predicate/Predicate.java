/*
 * A single-method boolean test on an arbitrary object.
 */
package com.quaterio.appfw.databinding.predicate;

public interface Predicate {
	public boolean evaluate(Object element);
}
