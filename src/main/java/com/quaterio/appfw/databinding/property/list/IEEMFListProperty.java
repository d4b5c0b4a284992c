/*
 * Extends the EMF list property contract with filter, which yields a list property limited to
 * predicate-accepted elements.
 */
package com.quaterio.appfw.databinding.property.list;

import com.quaterio.appfw.databinding.predicate.Predicate;

import org.eclipse.core.databinding.property.list.IListProperty;
import org.eclipse.emf.databinding.IEMFListProperty;

public interface IEEMFListProperty extends IEMFListProperty {

    IListProperty filter(Predicate predicate);
}
