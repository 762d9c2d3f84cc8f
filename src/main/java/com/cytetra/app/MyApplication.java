/*
 * Android Application subclass holding a list field, with only a private constructor.
 */
package com.cytetra.app;

import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	
	private List activities = new LinkedList();
	
	private MyApplication(){}
}
