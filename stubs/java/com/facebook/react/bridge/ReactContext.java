package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for React Native's ReactContext (React Native can't run here): a context wrapper.
 */
public class ReactContext extends ContextWrapper {

    public ReactContext(Context base) {
        super(base);
    }
}
