package cn.jiguang.plugins.push;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for the JPush push module, which can't be had here: an empty React Native package.
 */
public class JPushPackage implements ReactPackage {
}
