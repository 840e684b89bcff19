package com.facebook.react;

/**
 * Stand-in for React Native's ReactApplication (React Native can't run here): the application
 * that hands out the host.
 */
public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
