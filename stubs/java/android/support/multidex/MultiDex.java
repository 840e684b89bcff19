package android.support.multidex;

import android.content.Context;

/**
 * Plain stand-in for MultiDex, which can't be had here: on the JVM all classes are on one class
 * path, so there are no secondary dex files to install.
 */
public class MultiDex {

    public static void install(Context context) {
    }
}
