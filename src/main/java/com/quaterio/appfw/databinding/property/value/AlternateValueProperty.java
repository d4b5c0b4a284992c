/*
 * Routes reads, writes and observation of a value to one of several value properties, chosen for
 * each source object by ordered predicates. getValidValueProperty scans the alternatives in order
 * and returns the first whose predicate accepts the source and whose property is set. doGetValue,
 * doSetValue and both observe methods rely on it. When no alternative matches, reads return null,
 * writes are dropped with a warning, and observation falls back to this property's own observable.
 */
package com.quaterio.appfw.databinding.property.value;

import com.quaterio.appfw.databinding.predicate.Predicate;

import java.util.logging.Logger;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.property.INativePropertyListener;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.core.databinding.property.value.SimpleValueProperty;

public class AlternateValueProperty extends SimpleValueProperty {

    private static final Logger LOGGER = Logger.getLogger(AlternateValueProperty.class.getName());
    /**
     * Checked in order; it is null when null is passed explicitly for the varargs, and every
     * method handles that through getValidValueProperty's null check.
     */
    private Alternative[] alternatives;

    public AlternateValueProperty(Alternative... alternatives) {
        this.alternatives = alternatives;
        int alternateCount = (this.alternatives != null) ? this.alternatives.length : 0;
        LOGGER.fine("Creating a new AlternateValueProperty with " + alternateCount
                + " alternatives");
    }

    @Override
    public Object getValueType() {
        return null;
    }

    @Override
    protected Object doGetValue(Object source) {
        // get the first valid value property and read value from it.
        IValueProperty valueProperty = getValidValueProperty(source);
        if (valueProperty != null) {
            return valueProperty.getValue(source);
        } else {
            LOGGER.warning("No valid value property found. Returning null.");
            return null;
        }
    }

    @Override
    protected void doSetValue(Object source, Object value) {
        // get the first valid value property and write value to it.
        IValueProperty valueProperty = getValidValueProperty(source);
        if (valueProperty != null) {
            valueProperty.setValue(source, value);
        } else {
            LOGGER.warning("No valid value property found. Cannot write value: " + value);
        }
    }

    /**
     * The alternative is picked once, when observe is called, and the returned observable stays
     * bound to that property even if the predicates would later choose another.
     */
    @Override
    public IObservableValue observe(Object source) {
        IValueProperty valueProperty = getValidValueProperty(source);
        // With no valid value property, the observable reads and writes through this property.
        return (valueProperty != null) ? valueProperty.observe(source)
                : super.observe(Realm.getDefault(), source);
    }

    @Override
    public IObservableValue observe(Realm realm, Object source) {
        IValueProperty valueProperty = getValidValueProperty(source);
        return (valueProperty != null) ? valueProperty.observe(realm, source)
                : super.observe(realm, source);
    }

    @Override
    public INativePropertyListener adaptListener(ISimplePropertyListener listener) {
        // not implemented
        return null;
    }

    /**
     * Example: for alternatives [(p1 false, A), (p2 true, null), (p3 true, B)], the first is
     * skipped. The second matches but has no property, so a warning is logged and the scan
     * continues. B is then returned. A null predicate is logged and skipped, never evaluated.
     */
    protected IValueProperty getValidValueProperty(Object source) {
        IValueProperty result = null;
        if (alternatives != null) {
            for (Alternative alternate : alternatives) {
                Predicate predicate = alternate.predicate;
                if (predicate != null) {
                    if (predicate.evaluate(source)) {
                        LOGGER.finest("Alternative " + alternate + " has a valid predicate");
                        result = alternate.valueProperty;
                        if (result != null) { // found a valid property. stop
                                              // searching
                            break;
                        } else {
                            LOGGER.warning("Alternative " + alternate
                                    + " has an invalid value property");
                        }
                    }
                } else {
                    LOGGER.warning("Alternative " + alternate + " has an invalid predicate");
                }
            }
        } else {
            LOGGER.warning("No alternatives defined");
        }
        return result;
    }

    /**
     * Pairs a value property with the predicate that selects it. Both fields are read directly by
     * the enclosing class, and either may be null, which only causes that entry to be skipped.
     */
    public static class Alternative {

        IValueProperty valueProperty;
        Predicate predicate;

        public Alternative(IValueProperty valueProperty, Predicate predicate) {
            super();
            this.valueProperty = valueProperty;
            this.predicate = predicate;
        }
    }

}
