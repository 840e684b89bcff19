package com.brentvatne.react;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for react-native-video, which can't be had here: an empty React Native package.
 */
public class ReactVideoPackage implements ReactPackage {
}
