/*
 * Runs the React Native component "dorvalix"; that name must match the one the JS side registers,
 * and the delegate comes from LaunchOptions.
 */
package com.dorvalix;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

/**
 * The launcher: React Native's activity, whose delegate hands the launch props to JS.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "dorvalix";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new LaunchOptions(this, getMainComponentName());
    }
}
