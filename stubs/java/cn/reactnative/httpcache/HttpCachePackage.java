package cn.reactnative.httpcache;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for the HTTP cache module, which can't be had here: an empty React Native package.
 */
public class HttpCachePackage implements ReactPackage {
}
