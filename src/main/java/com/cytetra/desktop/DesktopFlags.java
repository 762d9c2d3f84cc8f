package com.cytetra.desktop;

// keep Desktop state
public class DesktopFlags {
	public static boolean checkingUpdate = false;
	public static boolean downloadingUpdate = false;
}
