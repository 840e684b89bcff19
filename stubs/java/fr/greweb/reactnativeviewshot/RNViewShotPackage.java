package fr.greweb.reactnativeviewshot;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for react-native-view-shot, which can't be had here: an empty React Native package.
 */
public class RNViewShotPackage implements ReactPackage {
}
