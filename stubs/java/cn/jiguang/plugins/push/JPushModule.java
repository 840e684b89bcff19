package cn.jiguang.plugins.push;

import android.app.Application;

/**
 * Plain stand-in for the JPush push service's module, which can't be had here: no push service
 * runs, so no activity lifecycle is followed.
 */
public class JPushModule {

    public static void registerActivityLifecycle(Application application) {
    }
}
