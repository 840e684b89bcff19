package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReactContextBaseJavaModule (React Native can't run here): the base
 * of a native module built over the application's context.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {

    /**
     * Drops the context, unlike React Native, which keeps it for getReactApplicationContext.
     */
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
