/*
 * Tests whether an element is an instance of any of the given classes, skipping null classes; a
 * null array or a null element never matches.
 */
package com.quaterio.appfw.databinding.predicate;

public class InstanceOfPredicate implements Predicate {
	private Class<?>[] clazzes;

	public InstanceOfPredicate(Class<?>[] clazzes) {
		this.clazzes = clazzes;
	}

	public boolean evaluate(Object element) {
		if (clazzes != null) {
			for (Class<?> clazz : clazzes) {
				if (clazz != null) {
					if (clazz.isInstance(element)) {
						return true;
					}
				}
			}
		}

		return false;
	}
}
