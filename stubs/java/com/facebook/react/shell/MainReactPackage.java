package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for React Native's core package, which can't be had here: an empty React Native package.
 */
public class MainReactPackage implements ReactPackage {
}
