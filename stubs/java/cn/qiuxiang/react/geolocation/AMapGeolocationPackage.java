package cn.qiuxiang.react.geolocation;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for the AMap geolocation module, which can't be had here: an empty React Native package.
 */
public class AMapGeolocationPackage implements ReactPackage {
}
