/*
 * Runs at process start: after the multidex base setup it constructs an AppOpenManager with this
 * application.
 */
package com.dk.urdukeyboard;

import androidx.multidex.MultiDexApplication;

import com.dk.urdukeyboard.utils.AppOpenManager;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }
}
