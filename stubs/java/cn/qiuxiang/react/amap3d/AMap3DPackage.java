package cn.qiuxiang.react.amap3d;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for the AMap 3D map module, which can't be had here: an empty React Native package.
 */
public class AMap3DPackage implements ReactPackage {
}
