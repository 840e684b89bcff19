package com.reactnativecommunity.webview;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for react-native-webview, which can't be had here: an empty React Native package.
 */
public class RNCWebViewPackage implements ReactPackage {
}
