package com.quaterio.appfw.databinding;

import java.util.List;

import org.eclipse.emf.databinding.IEMFListProperty;
import org.eclipse.emf.ecore.EClass;

/**
 * This matching element access filters for a given class partially implementing the instance of interface.
 * 
 * @param <T>
 *            The unspecified class
 */
public class InstanceElementAccess<T> extends IEMFListProperty.ListElementAccess<T> {
	private EClass classType;
	
	public InstanceElementAccess(EClass type) {
		this.classType = type;
	}

	@Override
	public int getReadValueIndex(List<T> list) {
		return getValueIndex(list);
	}

	@Override
	public int getWriteValueIndex(List<T> list) {
		return getValueIndex(list);
	}

	/**
	 * A null classType always gives -1.
	 */
	protected int getValueIndex(List<T> list) {
		int result = -1;
		if (classType != null) {
			// The loop never stops early, so the last instance found wins. isInstance also accepts
			// subclasses. For example, [A, B, A2] with A and A2 both instances gives 2.
			for (T ele : list) {
				if (classType.isInstance(ele)) {
					result =  list.indexOf(ele);
				}
			}
			return result;
		} else {
			return result;
		}
	}
}
