/*
 * Lets a component report whether it is currently visible.
 */
package com.ralvodor.android.lvshi;

public interface VisibilityControl {
	public boolean isVisible();
}
