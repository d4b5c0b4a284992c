package com.quaterio.appfw.databinding;

import com.quaterio.appfw.databinding.predicate.Predicate;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.databinding.observable.DecoratingObservable;
import org.eclipse.core.databinding.observable.DisposeEvent;
import org.eclipse.core.databinding.observable.IDisposeListener;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;

/**
 * This observable value decorates an {@link IObservableValue} and filters given values.
 */
public class FilteredObservableValue extends DecoratingObservable implements IObservableValue {
	private Predicate predicate;

	private Map<IValueChangeListener, ValueChangeListener> listeners = new HashMap<IValueChangeListener, ValueChangeListener>();

	public FilteredObservableValue(IObservableValue decorated, boolean disposeDecoratedOnDispose, Predicate predicate) {
		super(decorated, disposeDecoratedOnDispose);
		this.predicate = predicate;
	}

	@Override
	public Object getValueType() {
		// Reported as Object whatever the type of the decorated value is.
		return Object.class;
	}

	@Override
	public Object getValue() {
		Object value = ((IObservableValue) getDecorated()).getValue();

		// Values rejected by the predicate read as null.
		if (predicate.evaluate(value)) {
			return value;
		} else {
			return null;
		}
	}

	@Override
	public void setValue(Object value) {
		((IObservableValue) getDecorated()).setValue(value);
	}

	/**
	 * The wrapper is stored so removeValueChangeListener can find it again. Adding the same
	 * listener twice has no effect.
	 */
	@Override
	public void addValueChangeListener(IValueChangeListener listener) {
		if (listeners.containsKey(listener)) {
			return;
		}
		ValueChangeListener valueChangeListener = new ValueChangeListener(listener);
		listeners.put(listener, valueChangeListener);
		// On dispose, the wrapper is taken off the decorated value, which may outlive this
		// decorator.
		addDisposeListener(new IDisposeListener() {
			@Override
			public void handleDispose(DisposeEvent event) {
				((IObservableValue) getDecorated()).removeValueChangeListener(valueChangeListener);
			}
		});
		((IObservableValue) getDecorated()).addValueChangeListener(valueChangeListener);
	}

	/**
	 * Removes the wrapper registered for this listener, and its map entry.
	 */
	@Override
	public void removeValueChangeListener(IValueChangeListener listener) {
		((IObservableValue) getDecorated()).removeValueChangeListener(listeners.remove(listener));
	}

	/**
	 * Applies the predicate to every event before passing it on to the caller's listener.
	 */
	private class ValueChangeListener implements IValueChangeListener {
		private IValueChangeListener listener;

		public ValueChangeListener(IValueChangeListener listener) {
			this.listener = listener;
		}

		@Override
		public void handleValueChange(ValueChangeEvent event) {
			// An event is forwarded when the new or the old value passes the predicate, so a change
			// to a rejected value, which reads as null, is announced too.
			if (predicate.evaluate(event.getObservableValue().getValue()) || predicate.evaluate(event.diff.getOldValue())) {
				if (listener != null) {
					listener.handleValueChange(event);
				}
			}
		}
	}
}
