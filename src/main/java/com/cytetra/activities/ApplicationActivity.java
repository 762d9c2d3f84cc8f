package com.cytetra.activities;

import android.app.Activity;

/**
 * 应用中各界面的基类
 */
public class ApplicationActivity extends Activity {
}
