package com.quaterio.appfw.databinding;

import org.eclipse.core.databinding.observable.Realm;

/**
 * A Realm that is always current, made the default for the tests that run without a display.
 */
public class TestRealm extends Realm {
	@Override
	public boolean isCurrent() {
		return true;
	}

	public static void install() {
		if (!(getDefault() instanceof TestRealm)) {
			setDefault(new TestRealm());
		}
	}
}
