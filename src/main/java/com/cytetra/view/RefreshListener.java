/*
 * Callback a pull-to-refresh list fires once the user releases past the pull threshold.
 */
package com.cytetra.view;

public interface RefreshListener {
	void onRefresh();
}
