package com.obmetra.globle.dancekrishna;

import android.app.Application;

/**
 * Adds nothing to Application; it runs only if named in the manifest.
 */
public class AppHelper extends Application {
}
