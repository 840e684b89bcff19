package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's ReactNativeHost (React Native can't run here). In place of the
 * bridge it turns the packages of getPackages() into native modules, once, and finds one by the
 * name JS would use, its getName().
 */
public abstract class ReactNativeHost {

    private final Application application;
    private List<NativeModule> modules;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract String getJSMainModuleName();

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /**
     * React Native's host has no such method. Here the modules are built from getPackages once, on
     * the first call, and an unknown name gives null.
     */
    public NativeModule getNativeModule(String name) {
        if (modules == null) {
            modules = new ArrayList<>();
            ReactApplicationContext context = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                modules.addAll(reactPackage.createNativeModules(context));
            }
        }
        for (NativeModule module : modules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }
}
