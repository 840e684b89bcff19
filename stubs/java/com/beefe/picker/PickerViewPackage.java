package com.beefe.picker;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for the picker module, which can't be had here: an empty React Native package.
 */
public class PickerViewPackage implements ReactPackage {
}
