/*
 * A read-side value property that yields the first non-null element of a collection source, and
 * null for empty, all-null or non-collection sources.
 */
package com.quaterio.appfw.databinding.property;

import java.util.Collection;

import org.eclipse.core.databinding.property.INativePropertyListener;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.core.databinding.property.value.SimpleValueProperty;

public class FirstProperty extends SimpleValueProperty implements IValueProperty {
	
	@Override
	public Object getValueType() {
		return null;
	}
	
	@Override
	protected Object doGetValue(Object source) {
		if (source instanceof Collection<?>) {
			Collection<?> collection = (Collection<?>) source;
			// Order follows the collection's iterator, so for a list [null, x, y] this returns x.
			for (Object obj : collection) {
				if (obj != null) {
					return obj;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	@Override
	protected void doSetValue(Object source, Object value) {
		
	}
	
	@Override
	public INativePropertyListener adaptListener(ISimplePropertyListener listener) {
		return null;
	}
	
}
