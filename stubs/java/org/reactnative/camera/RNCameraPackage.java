package org.reactnative.camera;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for react-native-camera, which can't be had here: an empty React Native package.
 */
public class RNCameraPackage implements ReactPackage {
}
