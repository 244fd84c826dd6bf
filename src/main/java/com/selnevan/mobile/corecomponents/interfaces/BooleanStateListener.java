/*
 * Receives visibility and enabled-state changes as two separate boolean callbacks.
 */
package com.selnevan.mobile.corecomponents.interfaces;

public interface BooleanStateListener {
	public void setVisible(boolean visible);
	public void setEnabled(boolean enabled);
}
