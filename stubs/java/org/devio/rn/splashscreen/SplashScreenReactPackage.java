package org.devio.rn.splashscreen;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for the splash screen module, which can't be had here: an empty React Native package.
 */
public class SplashScreenReactPackage implements ReactPackage {
}
