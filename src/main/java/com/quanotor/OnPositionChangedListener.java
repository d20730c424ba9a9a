/*
 * Callback reporting a new int position to its listener.
 */
package com.quanotor;

public interface OnPositionChangedListener {
	public void onPositionChanged(int position);
}
