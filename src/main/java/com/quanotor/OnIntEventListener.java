/*
 * Callback handing a single int event code to its listener.
 */
package com.quanotor;

public interface OnIntEventListener {
	public void onIntEvent(int event);
}
