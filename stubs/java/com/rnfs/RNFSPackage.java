package com.rnfs;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for react-native-fs, which can't be had here: an empty React Native package.
 */
public class RNFSPackage implements ReactPackage {
}
