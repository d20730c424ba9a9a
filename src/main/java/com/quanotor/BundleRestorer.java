/*
 * Callback through which an implementer receives a Bundle to restore state from.
 */
package com.quanotor;

import android.os.Bundle;

public interface BundleRestorer {
	public void onRestoreBundle(Bundle bundle);
}
