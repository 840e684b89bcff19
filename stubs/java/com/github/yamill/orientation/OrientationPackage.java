package com.github.yamill.orientation;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for the orientation module, which can't be had here: an empty React Native package.
 */
public class OrientationPackage implements ReactPackage {
}
