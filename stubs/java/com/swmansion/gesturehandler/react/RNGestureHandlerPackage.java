package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for react-native-gesture-handler, which can't be had here: an empty React Native package.
 */
public class RNGestureHandlerPackage implements ReactPackage {
}
