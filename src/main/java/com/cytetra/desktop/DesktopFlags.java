/*
 * Two process-wide static flags, both false at start, for a pending search or consult display.
 */
package com.cytetra.desktop;

// keep Desktop state
public class DesktopFlags {
	public static boolean pendingShowSearch = false;
	public static boolean pendingShowConsult = false;
}
