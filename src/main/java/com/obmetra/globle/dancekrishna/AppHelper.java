package com.obmetra.globle.dancekrishna;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Named in the manifest; sets up FastSave so that every screen's FastSave.getInstance() reads the
 * app's stored flags.
 */
public class AppHelper extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
    }
}
