package com.raltavel.RSL;

import android.app.Activity;

/**
 * Base of the engine's dialog-like activities.
 */
public class RSLDialog extends Activity {
}
