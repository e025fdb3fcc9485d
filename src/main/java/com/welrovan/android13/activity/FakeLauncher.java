/*
 * Empty activity subclass that adds nothing to the platform Activity behaviour.
 */
package com.welrovan.android13.activity;

import android.app.Activity;

public class FakeLauncher extends Activity {
}
