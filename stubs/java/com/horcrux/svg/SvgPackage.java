package com.horcrux.svg;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for react-native-svg, which can't be had here: an empty React Native package.
 */
public class SvgPackage implements ReactPackage {
}
