package com.psykar.cookiemanager;

import com.facebook.react.ReactPackage;

/**
 * Plain stand-in for the cookie manager module, which can't be had here: an empty React Native package.
 */
public class CookieManagerPackage implements ReactPackage {
}
