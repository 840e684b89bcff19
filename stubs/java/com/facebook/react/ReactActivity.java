package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for React Native's ReactActivity (React Native can't run here): hands the start of the
 * activity to the delegate it creates.
 */
public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only onCreate reaches the delegate here; React Native's ReactActivity also forwards
        // pause, resume, destroy and back presses.
        createReactActivityDelegate().onCreate(savedInstanceState);
    }
}
