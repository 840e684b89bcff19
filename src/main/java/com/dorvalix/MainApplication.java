/*
 * Sets up the process-wide application: it owns one React Native host that loads the "index" JS
 * bundle with developer support off and registers the native module packages. On creation it
 * stores itself in a static field, initializes the app manager and the native library loader,
 * hooks push lifecycle tracking and replaces the VM StrictMode policy. Multidex is installed in
 * attachBaseContext, which runs before onCreate.
 */
package com.dorvalix;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import cn.jiguang.plugins.push.JPushModule;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.rnfs.RNFSPackage;

import java.util.Arrays;
import java.util.List;

import org.pgsqlite.SQLitePluginPackage;

public class MainApplication extends Application implements ReactApplication {
  private static MainApplication instance;

  /**
   * Built once at field initialization with the application as its context, so the same host is
   * returned for the whole life of the process.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected String getJSMainModuleName() {
      return "index";
    }

    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Each package contributes its native modules to the bridge, and JS reaches a module by the
      // name its getName returns, for example KSPackage exposes "JalsaVel"; the list is
      // fixed-size.
      return Arrays.asList(
          new com.facebook.react.shell.MainReactPackage(),
          new com.dorvalix.modules.unicorn.UnicornPackage(),
          new com.dorvalix.modules.jalsavel.KSPackage(),
          new com.dorvalix.modules.wechat.WeChatPackage(),
          new com.dorvalix.modules.tencent.TencentPackage(),
          new com.dorvalix.modules.alipay.AlipayPackage(),
          new com.dorvalix.modules.pictures.PicturesPackage(),
          new SvgPackage(),
          new com.reactnativecommunity.webview.RNCWebViewPackage(),
          new cn.qiuxiang.react.geolocation.AMapGeolocationPackage(),
          new cn.reactnative.httpcache.HttpCachePackage(),
          new RNFSPackage(),
          new com.beefe.picker.PickerViewPackage(),
          new com.psykar.cookiemanager.CookieManagerPackage(),
          new com.swmansion.gesturehandler.react.RNGestureHandlerPackage(),
          new com.github.yamill.orientation.OrientationPackage(),
          new com.brentvatne.react.ReactVideoPackage(),
          new cn.qiuxiang.react.amap3d.AMap3DPackage(),
          new SQLitePluginPackage(),
          new cn.jiguang.plugins.push.JPushPackage(),
          new org.devio.rn.splashscreen.SplashScreenReactPackage(),
          new fr.greweb.reactnativeviewshot.RNViewShotPackage(),
          new org.reactnative.camera.RNCameraPackage()
      );
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Must run right after super.attachBaseContext so that classes in secondary dex files can be
    // loaded from onCreate onward.
    android.support.multidex.MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    com.dorvalix.AppManager.getInstance().init(this);
    // React Native loads its native libraries through SoLoader, so this has to run before the host
    // starts; false turns off exopackage loading.
    SoLoader.init(this, /* native exopackage */ false);

    // Registers lifecycle callbacks on the application so the push module can follow activities as
    // they start and stop.
    JPushModule.registerActivityLifecycle(this);

    // Replace the default VM policy with an empty one so file:// URIs can be handed to other apps
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      builder.detectFileUriExposure();
    }
  }
}
