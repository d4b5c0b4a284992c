/*
 * Static shortcuts that wrap one class or several classes in an InstanceOfPredicate.
 */
package com.quaterio.appfw.databinding.predicate;

public class PredicateFactory {
	public static Predicate createInstanceOfPredicate(Class<?> clazz) {
		return createInstanceOfPredicate(new Class<?>[] { clazz });
	}
	
	public static Predicate createInstanceOfPredicate(Class<?>... clazzes) {
		return new InstanceOfPredicate(clazzes);
	}
}
