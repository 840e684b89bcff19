/*
 * Keeps one eagerly created instance; its Application reference is set by init and stays null
 * until then.
 */
package com.dorvalix;

import android.app.Application;

/**
 * Holds the running application; MainApplication hands it over at start.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private Application application;

    public static AppManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
