package com.facebook.soloader;

import android.content.Context;

/**
 * Plain stand-in for SoLoader, which can't be had here: React Native's native libraries are not
 * here, so there is nothing to load.
 */
public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
