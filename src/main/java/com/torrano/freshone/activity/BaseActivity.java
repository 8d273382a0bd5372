package com.torrano.freshone.activity;

import android.app.Activity;

/**
 * Base of the app's activities. Subclasses use only the platform Activity API.
 */
public abstract class BaseActivity extends Activity {
}
